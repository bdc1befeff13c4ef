// Stand-in for the MIDlet base library that NothingNinja extends (not served by any registry):
// a plain MIDP MIDlet with nothing added.
package gvnlg;

import javax.microedition.midlet.MIDlet;

public abstract class MIDhack extends MIDlet {
}
