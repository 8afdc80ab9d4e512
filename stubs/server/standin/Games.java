// Stand-in routes for the game centre's server (api.example/VifiGame).
package standin;

final class Games {

    private Games() {
    }

    static void register(StandInServer s) {
    }
}
