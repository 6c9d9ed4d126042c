package backend;

/**
 * The GIRO endpoints of the backend stand-in.
 */
class GiroApi {
    private final BackendServer server;

    GiroApi(BackendServer server) {
        this.server = server;
    }

    void register() {
    }
}
