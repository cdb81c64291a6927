// Stand-in for the visor HTTP API (H2): one group of endpoints. Every class of package stubs.visor
// whose name ends in "Routes" and that implements this interface is loaded by Visor at start.
package stubs.visor;

public interface Routes {
    void register(Visor visor);
}
