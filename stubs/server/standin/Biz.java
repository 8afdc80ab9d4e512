// Stand-in routes for the business server (appversion, feedback, app state, old content lists).
package standin;

final class Biz {

    private Biz() {
    }

    static void register(StandInServer s) {
    }
}
