// Stand-in routes for the app store's server and the on-bus box server.
package standin;

final class Apps {

    private Apps() {
    }

    static void register(StandInServer s) {
    }
}
