/*
 * Implemented by whoever waits on the consent gate; it is told of each state change as well as the
 * final pass.
 */
package unnamed;

/** The consent gate's listener: states 0 (agreement shown), 1 (agreed), 2 (refused); onPassed once consent is given. */
public interface AgreementCallback {
    void onStateChanged(int state);

    void onPassed();
}
