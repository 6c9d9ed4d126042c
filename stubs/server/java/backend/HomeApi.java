package backend;

/**
 * The attendance, resource and portfolio endpoints of the backend stand-in.
 */
class HomeApi {
    private final BackendServer server;

    HomeApi(BackendServer server) {
        this.server = server;
    }

    void register() {
    }
}
