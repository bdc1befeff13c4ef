/**
 * Plain holder of a mode, where -1 means unset, plus enabled and dirty flags.
 */
public final class ToggleState {
    public int mode = -1;
    public boolean enabled;
    public boolean dirty = false;
}
