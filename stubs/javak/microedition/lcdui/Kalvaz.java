// Stand-in for the phone-side canvas library that GameCanvas extends (not served by any registry):
// a plain MIDP Canvas that hands each key to the abstract KeyPressed/KeyReleased.
package javak.microedition.lcdui;

import javax.microedition.lcdui.Canvas;

public abstract class Kalvaz extends Canvas {

    protected abstract void KeyPressed(int keyCode);

    protected abstract void KeyReleased(int keyCode);

    protected void keyPressed(int keyCode) {
        KeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        KeyReleased(keyCode);
    }
}
