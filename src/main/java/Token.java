/**
 * Holds a name and a kind byte, both set by the constructor.
 */
public final class Token {
    public byte kind;
    public String name;

    public Token(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }
}
