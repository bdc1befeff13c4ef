/**
 * Callback receiving an integer event code together with an arbitrary payload object.
 */
public interface Listener {

   void onEvent(int event, Object payload);
}
