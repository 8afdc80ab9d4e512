// Stand-in routes for the user server (/um/antelop: accounts, SMS codes, sessions, profiles, rewards).
package standin;

final class Users {

    private Users() {
    }

    static void register(StandInServer s) {
    }
}
