// Stand-in routes for the real-time bus data server.
package standin;

final class Bus {

    private Bus() {
    }

    static void register(StandInServer s) {
    }
}
