// Stand-in routes for the bus Wi-Fi portal and the bus-line server.
package standin;

final class Portal {

    private Portal() {
    }

    static void register(StandInServer s) {
    }
}
