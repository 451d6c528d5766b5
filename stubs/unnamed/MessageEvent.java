// Stand-in for the iTunes player app: a message to a host screen (type 0x4d6e7543 is a chosen menu command).
package unnamed;

public class MessageEvent {

    public int type;

    public int command;

    public MessageEvent(int type, int command) {
        this.type = type;
        this.command = command;
    }
}
