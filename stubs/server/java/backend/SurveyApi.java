package backend;

/**
 * The survey endpoints of the backend stand-in.
 */
class SurveyApi {
    private final BackendServer server;

    SurveyApi(BackendServer server) {
        this.server = server;
    }

    void register() {
    }
}
