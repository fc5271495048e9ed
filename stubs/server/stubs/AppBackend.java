// Stand-in for the App back end (stubs/): registers its routes on the StubServer.
package stubs;

final class AppBackend {
    static void register(StubServer server) {
    }
}
