// Stand-in routes for the bus-chat server (www.busapp.example/tripapi).
package standin;

final class Chat {

    private Chat() {
    }

    static void register(StandInServer s) {
    }
}
