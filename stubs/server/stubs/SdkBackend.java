// Stand-in for the Sdk back end (stubs/): registers its routes on the StubServer.
package stubs;

final class SdkBackend {
    static void register(StubServer server) {
    }
}
