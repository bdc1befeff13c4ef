/**
 * Base for screens with up to three soft-key widgets: handleKey maps raw key codes into GameState
 * key slots, update fires the left, centre or right widget when its slot is pressed or it is
 * tapped, and render resets translation and clip before drawing the divider and toolbar. Any of
 * the three widgets may be null, and a null slot is skipped.
 */
public abstract class Scene {
  Widget centerCommand;
  Widget leftCommand;
  Widget rightCommand;

  public void render(ScaledGraphics g) {
    // Translating by the negative current origin returns to (0,0) whatever earlier translates did,
    // so the toolbar is drawn in screen coordinates across an unclipped screen.
    g.translate(-g.getOriginX(), -g.getOriginY());
    g.setClipRect(0, 0, GameState.screenWidth, GameState.screenHeight);
    PanelRenderer.drawDivider(g);
    PanelRenderer.drawToolbar(g, leftCommand, centerCommand, rightCommand);
  }

  public void update() {
    // Fire key or a tap activates the middle widget
    if (centerCommand != null) {
      if (GameState.keysPressed[5] || Screen.isWidgetTapped(centerCommand)) {
        // The key flag, pointer state and focus are cleared before activate, so a handler that
        // switches screens or reads input does not see this same press; focus is reset again
        // afterwards.
        GameState.keysPressed[5] = false;
        GameState.pointerDown = false;
        Screen.focusIndex = -1;
        GameState.pointerTapped = false;
        if (centerCommand != null) {
          centerCommand.activate();
        }
        Screen.focusIndex = -1;
      }
    }

    // Left soft key or a tap activates the left widget
    if (leftCommand != null) {
      if (GameState.keysPressed[12] || Screen.isWidgetTapped(leftCommand)) {
        GameState.keysPressed[12] = false;
        GameState.pointerDown = false;
        Screen.focusIndex = -1;
        GameState.pointerTapped = false;
        if (leftCommand != null) {
          leftCommand.activate();
        }
        Screen.focusIndex = -1;
      }
    }

    // Right soft key or a tap activates the right widget
    if (rightCommand != null) {
      if (GameState.keysPressed[13] || Screen.isWidgetTapped(rightCommand)) {
        GameState.keysPressed[13] = false;
        GameState.pointerDown = false;
        GameState.pointerTapped = false;
        Screen.focusIndex = -1;
        if (rightCommand != null) {
          rightCommand.activate();
        }
        Screen.focusIndex = -1;
      }
    }

    // All remaining key and pointer input is discarded each update, including presses no widget
    // handled.
    GameState.clearKeys();
    GameState.clearPointer();
  }

  public void handleKey(int key) {
    // Codes -22/-7 map to slot 13 (right widget), -21/-6 to slot 12 (left widget), -5/10 to slot 5
    // (fire), and -38/-1 and -39/-2 to slots 2 and 8, which LevelSelectScreen uses to move up and
    // down rows; both held and pressed are set, and any other code is ignored.
    if (key == -22 || key == -7) {
      GameState.keysHeld[13] = true;
      GameState.keysPressed[13] = true;
      return;
    }
    if (key == -21 || key == -6) {
      GameState.keysHeld[12] = true;
      GameState.keysPressed[12] = true;
      return;
    }
    if (key == -5 || key == 10) {
      GameState.keysHeld[5] = true;
      GameState.keysPressed[5] = true;
      return;
    }
    if (key == -38 || key == -1) {
      GameState.keysHeld[2] = true;
      GameState.keysPressed[2] = true;
      return;
    }
    if (key == -39 || key == -2) {
      GameState.keysHeld[8] = true;
      GameState.keysPressed[8] = true;
    }
  }
}
