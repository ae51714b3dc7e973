package unnamed;

/**
 * Redraws the lock view when message 1 arrives; InvalidateHandler does it for each view.
 */
class LockScreenHandler extends InvalidateHandler {

    /**
     * Adds nothing: the view goes straight to InvalidateHandler.
     */
    LockScreenHandler(LockScreenView view) {
        super(view);
    }
}
