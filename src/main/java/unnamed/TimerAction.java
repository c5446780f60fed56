package unnamed;

final class TimerAction extends MenuItem {

    private final GameState owner;

    TimerAction(GameState host, String label, int action) {
        super(label, action);
        this.owner = host;
    }

    /**
     * Id 1 resets the start time and clears the running and paused flags before editText, so each
     * start begins fresh. Id 2 stops.
     */
    public final void onSelect(EventArgs ev) {
        ev.markDone();
        switch (getItemId()) {
            case 1 -> {
                GameState.setStartMillis(owner, System.currentTimeMillis());
                GameState.setRunning(owner, false);
                GameState.setPaused(owner, false);
                owner.editText();
            }
            case 2 -> { ev.markDone(); owner.deleteLastChar(); }
        }
    }
}
