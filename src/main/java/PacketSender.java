/*
 * Builds binary messages and sends them to the server through the shared Application connection.
 * Each send method creates a Packet with a fixed signed-byte type, writes its arguments into the
 * packet's data stream in a set order, and passes it to connection.send before releasing it. The
 * three static newPacket helpers nest a second code under one of three outer types (-29, -28 and
 * -30), so one outer type carries many sub-commands. Most methods catch exceptions and return
 * quietly, while sendLogin rethrows through sneakyThrow. Many branches and loops check
 * BaseCanvas.pendingState and skip or cut short their work when it is nonzero.
 */
import java.io.IOException;
import java.util.Vector;

public final class PacketSender
{

    /**
     * Cached object handed out by getInstance; it stays null until getInstance runs while
     * pendingState is 0.
     */
    private static PacketSender instance = null;
    /**
     * Application object taken at construction; every send in this class goes through it.
     */
    Application connection;
    /**
     * Three entries filled once by the static initializer; sendLogin reads entries 0 and 2.
     */
    private static final String strings[];

    /**
     * The constructor is public, so other instances can exist besides the cached one; each one
     * binds its connection to Application.getInstance() when it is built.
     */
    public PacketSender()
    {
    	this.connection = Application.getInstance();
    }

    /**
     * Ensures there is only 1 instance of the PacketSender class available.
     * 
     * @return The instance of the PacketSender class
     */
    public static PacketSender getInstance()
    {
        // The object is only created when pendingState is 0, so a first call made while it is
        // nonzero returns null, and a later call with pendingState 0 creates it.
        if(instance == null && BaseCanvas.pendingState == 0)
            instance = new PacketSender();
        return instance;
    }


    /**
     * Builds an outer type -29 packet whose first data byte is the given code. If writing that
     * byte throws IOException, the trace is printed and null is returned.
     */
    static Packet newPacketA(byte code)
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte)-29);
            packet.data.writeByte(code);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return packet;
    }

    
    static Packet newPacketB(byte code)
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte)-28);
            packet.data.writeByte(code);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return packet;
    }

    
    /**
     * Same as newPacketA, but the outer type is -30; most methods that take a negative sub-code
     * use this helper.
     */
    static Packet newPacketC(byte code)
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte)-30);
            packet.data.writeByte(code);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return packet;
    }
    
    public final void sendLogin()
    {
        try
        {
            String s = Strings.activeKey;
            // The code starts as 1 when the active key equals the special key and 0 otherwise. For
            // example, equal keys give 1, but this value only reaches the packet when pendingState
            // is nonzero.
            byte opcode = (byte) (s.equals(Strings.specialKey) ? 1 : 0);
            if(BaseCanvas.pendingState == 0)
            {
                if(opcode != 0)
                {
                    // The slot scan only runs with the special key, pendingState 0 and Range
                    // disabled.
                    if(!Range.enabled)
                    {
                        // slots whose owner has one of these types are selected and answered first
                        int targetIds[] = {
                            953, 954, 955, 956, 957, 1249
                        };
                        Actor actor = Actor.getPlayer();
                        if(actor.slotCount > 0)
                        {

                            // The scan walks the player's slots from index 0. It stops at the end
                            // of the array or as soon as pendingState becomes nonzero; both the
                            // checks in the body and the do-while condition test it.
                            int i = 0;
                            do
                            {
                                if(BaseCanvas.pendingState != 0)
                                    break;
                                if(i >= actor.slots.length)
                                    break;
                                // Empty slots and slots without an owner are skipped before any
                                // type is compared.
                                if(actor.slots[i] != null && actor.slots[i].owner != null)
                                {
                                   
                                    for(int k = 0; k < targetIds.length; k++)
                                    {
                                        // The ids in the table are distinct, so each slot matches
                                        // at most once. A match sends the slot index with packet
                                        // 11 and then an encoded empty string with packet -23,
                                        // both through the cached instance.
                                        if(actor.slots[i].owner.typeId == targetIds[k])
                                        {
                                           
                                            (new StringBuffer()).append(actor.slots[i].owner.name).append(strings[0]).append(actor.slots[i].owner.title).toString();
                                            getInstance().selectEntity(i);
                                            getInstance().sendEncodedString("");
                                        }
                                        if(BaseCanvas.pendingState != 0)
                                            break;
                                    }

                                }
                                i++;
                            }
                            while(BaseCanvas.pendingState == 0);
                        }
                    }
                }
                // While pendingState is 0, the sub-code is always replaced with -125, whichever
                // key is active.
                opcode = (byte) - 125;
            }
            // The body order sets the wire layout: sub-code, the constant 1, scale, sound flag,
            // screen width and height as ints, qwerty flag, vibration flag, strings[2], byte 0,
            // int 0, language index, the constant 13 and StringTable entry 9. Any change must keep
            // the reader's order in step.
            Packet packet = newPacketA(opcode);
            packet.data.writeByte(1);
            packet.data.writeByte(ScaledGraphics.scale);
            packet.data.writeBoolean(GameState.soundEnabled);
            packet.data.writeInt(GameState.screenWidth);
            packet.data.writeInt(GameState.screenHeight);
            packet.data.writeBoolean(MultiTapTextField.qwertyKeyboard);
            packet.data.writeBoolean(GameState.vibrationEnabled);
            packet.data.writeUTF(strings[2]);
            packet.data.writeByte(0);
            packet.data.writeInt(0);
            packet.data.writeByte(Strings.languageIndex);
            packet.data.writeByte(13);
            packet.data.writeUTF(StringTable.get(9));
            connection.send(packet);
            packet.release();
        }
        catch(Throwable throwable)
        {
            // Every failure, checked or not, goes out unchanged. Writing throw lets the compiler
            // see that this path never falls through.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Type -17 with no body. No exception is caught here, so a failure in send reaches the caller.
     */
    public final void sendKeepAlive()
    {
        Packet packet = new Packet((byte)-17);
        connection.send(packet);
        packet.release();
    }

    /**
     * The first parameter j is written before i, so the order on the wire is the reverse of how
     * the parameters are named.
     */
    public final void sendBytePair(int j, int i)
    {
        Packet packet = new Packet((byte)28);
        try
        {
            packet.data.writeByte(j);
            packet.data.writeByte(i);
            connection.send(packet);
            packet.release();
        }
        catch(Exception exception)
        {
            return;
        }
    }


    /**
     * Sends the player's position when it changed since the last update.
     */
    public final void sendPosition()
    {
        // The deltas are measured from the last position that was sent, not from the previous
        // frame.
        int dx = Actor.getPlayer().x - Actor.getPlayer().sentX;
        int dy = Actor.getPlayer().y - Actor.getPlayer().sentY;
        // With pendingState 0, nothing is sent while the position is locked or the player has not
        // moved. With pendingState nonzero, a packet is only sent while the position is locked.
        if(BaseCanvas.pendingState == 0)
        {
            if(Actor.positionLocked)
            {
                return;
            }
            if(dx == 0 && dy == 0)
            {
                return;
            }
        }
        else if(!Actor.positionLocked)
        {
            return;
        }
        try
        {
        	Packet packet = new Packet((byte)1);
            // The sent position is recorded before the packet goes out, so the next call measures
            // its delta from here even if sending later fails.
            Actor.getPlayer().sentX = Actor.getPlayer().x;
            Actor.getPlayer().sentY = Actor.getPlayer().y;
            Actor.getPlayer();
            Actor.getPlayer();
            Actor.getPlayer();
            Actor.getPlayer();
            // x is always written, even when only y changed. writeShort keeps only the low 16
            // bits, so a coordinate of 70000 reaches the wire as 4464.
            packet.data.writeShort(Actor.getPlayer().x);
            if(BaseCanvas.pendingState != 0)
            {
                return;
            }
            // the y coordinate is only written when it changed
            if(dy != 0)
            {
            	// The body is 2 or 4 bytes long, which shows whether y is present. For example,
            	// dx=3 and dy=0 write only x, while dx=0 and dy=5 write x and then y.
            	packet.data.writeShort(Actor.getPlayer().y);
            }
        	connection.send(packet);
            packet.release();
        }
        catch(Exception exception)
        {
            return;
        }
    }

    public final void sendByteShort(int i, int j)
    {
        Packet packet = null;
        try
        {
            // Sub-code -109 under outer type -30, followed by one byte and then a short.
            packet = newPacketC((byte) -109);
            packet.data.writeByte(i);
            packet.data.writeShort(j);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }

    public final void sendShortByte(int i, int j)
    {
        Packet packet = null;
        try
        {
            // Sub-code -108 carries the same two values in the opposite order: a short, then a
            // byte.
            packet = newPacketC((byte) -108);
            packet.data.writeShort(i);
            packet.data.writeByte(j);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }

    /**
     * Sends the index of the selected entity slot to the server.
     * 
     * @param i
     *            The index in the array
     */
    public final void selectEntity(int i)
    {
        Packet packet = null;
        try
        {
            // Type 11 carries the slot index as one byte; writeByte keeps only the low 8 bits of
            // i.
            packet = new Packet((byte)11);
            packet.data.writeByte(i);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
        // The slot is read after the packet has gone out, so an index that points to an empty slot
        // is still sent.
        ChatMessage message = Actor.getPlayer().slots[i];
        if(BaseCanvas.pendingState == 0)
        {
            if(message == null)
            {
                return;
            }
            message = Actor.getPlayer().slots[i];
        }
        // A slot whose owner has category 24 also closes the open menus and shows an empty text.
        if(message.owner.category == 24)
        {
            GameData.getInstance().closeMenus();
        	MenuModel.showText("");
        }
    }

    public final void sendByteInt(int i, int j)
    {
        // The shared input buffer is cleared before anything is built, even if no packet ends up
        // being sent.
        GameState.inputBuffer.clear();
        Packet packet = null;
        try
        {
            packet = new Packet((byte)14);
            packet.data.writeByte(i);
            // When pendingState is nonzero, the method returns before sending.
            if(BaseCanvas.pendingState != 0)
            {
                return;
            }
            // The int is only added when j is above 1. So j of 0, 1 or any negative value gives a
            // one-byte body, and j=5 gives five bytes: i, then the int 5.
            if(j > 1)
            {
                packet.data.writeInt(j);
            }
            connection.send(packet);
        }
        catch(Exception exception)
        {
            packet.release();
            return;
        }
        catch(Throwable throwable)
        {
            // Errors are rethrown after the packet is released; plain exceptions are swallowed.
            packet.release();
            throw throwable;
        }
        packet.release();
    }

    public final void sendThreeBytes(int i, int j, int k)
    {
        GameState.inputBuffer.clear();
        Packet packet = null;
        try
        {
            // Type 13: two bytes, then a short only when k is above 1, so k=1 gives a two-byte
            // body.
            packet = new Packet((byte)13);
            packet.data.writeByte(i);
            packet.data.writeByte(j);
            if(BaseCanvas.pendingState != 0)
            {
                return;
            }
            if(k > 1)
            {
                packet.data.writeShort(k);
            }
            connection.send(packet);
        }
        catch(Exception exception)
        {
            packet.release();
            return;
        }
        catch(Throwable throwable)
        {
            packet.release();
            throw throwable;
        }
        packet.release();
    }


    public final void sendShort(int i)
    {
        Packet packet = null;
        try
        {
            // Type 41 with one short; values beyond the short range keep their low 16 bits.
            packet = new Packet((byte)41);
            packet.data.writeShort(i);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
    
    public final void sendEmptyE()
    {
        Packet packet = null;
        try
        {
            // Sub-code -77 under outer type -30, with nothing after the code.
            packet = newPacketC((byte) -77);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            packet.release();
        }
    }

    public final void sendEmptyF()
    {
        Packet packet = null;
        try
        {
            // Type 36 with an empty body.
            packet = new Packet((byte)36);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
    
    public final void sendByteByteE(int i, int j)
    {
        Packet packet = null;
        try
        {
            // Type 12 with two bytes, i first.
            packet = new Packet((byte)12);
            packet.data.writeByte(i);
            packet.data.writeByte(j);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            packet.release();
        }
    }

    public final void sendThreeByteValues(int i, int j, int k)
    {
        Packet packet = null;
        try
        {
            // Type 29 with three bytes in parameter order.
            packet = new Packet((byte)29);
            packet.data.writeByte(i);
            packet.data.writeByte(j);
            packet.data.writeByte(k);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
	    {
	    	packet.release();
	    }
    }

    public final void sendShortString(short value, String s)
    {
        Packet packet = null;
        try
        {
            // Type 92: a short, then the string in writeUTF's modified UTF-8 with a two-byte
            // length prefix. A string that encodes to more than 65535 bytes throws, the handler
            // catches it, and nothing is sent.
            packet = new Packet((byte)92);
            packet.data.writeShort(value);
            packet.data.writeUTF(s);
            connection.send(packet);
        }
        catch(Exception exception)
        {
        	return;
        }
        finally
        {
        	packet.release();
        }
    }

    public final void sendByteC(int i)
    {
        Packet packet = null;
        try
        {
            // Sub-code -103 under outer type -30, followed by one byte.
            packet = newPacketC((byte) -103);
            packet.data.writeByte(i);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
    
    public final void sendEmptyG()
    {
        Packet packet = null;
        try
        {
            // Sub-code -106 under outer type -30, with no further data.
            packet = newPacketC((byte) -106);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            packet.release();
        }
    }

    
    public final void sendEntityBytes(ChatMessage items[])
    {
        GameState.inputBuffer.clear();
        Packet packet = null;
        try
        {
            // Type 19 has no count field. Each non-null entry adds one rating byte and null
            // entries add nothing, so [a, null, b] gives a two-byte body.
            packet = new Packet((byte)19);
            for(int j = 0; j < items.length; j++)
            {
                if(items[j] != null)
                {
                    packet.data.writeByte(items[j].rating);
                }
                // When pendingState becomes nonzero, the loop stops after the current entry and
                // the partial list is still sent.
                if(BaseCanvas.pendingState != 0)
                {
                    break;
                }
            }

            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    
    public final void sendEntitiesFlag(ChatMessage item, ChatMessage items[], boolean flag)
    {
        GameState.inputBuffer.clear();
        Packet packet = null;
        try
        {
            // Type 21: the flag, then the single item's rating, then one rating byte for each
            // non-null entry. A null item throws, the handler catches it, and nothing is sent.
            packet = new Packet((byte)21);
            packet.data.writeBoolean(flag);
            packet.data.writeByte(item.rating);
            for(int j = 0; j < items.length; j++)
            {
                if(items[j] != null)
                {
                    packet.data.writeByte(items[j].rating);
                }
                if(BaseCanvas.pendingState != 0)
                {
                    break;
                }
            }

            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    public final void sendEntityIds(ChatMessage entities[])
    {
        GameState.inputBuffer.clear();
        Packet packet = null;
        try
        {
            // Type 20 uses the same layout as type 19: ratings of non-null entries with no count.
            packet = new Packet((byte)20);
            for(int j = 0; j < entities.length; j++)
            {
                if(entities[j] != null)
                {
                    packet.data.writeByte(entities[j].rating);
                }
                if(BaseCanvas.pendingState != 0)
                {
                    break;
                }
            }

            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    /**
     * Sends an integer followed by the number of non-null entries and their
     * values.
     */
    public final void sendIdEntities(int i, ChatMessage entities[])
    {
        Packet packet = null;
        try
        {
            // The first pass only counts, so the count byte can come before the values. For
            // example, i=7 and [a, null, b] send int 7, byte 2, a.rating, b.rating.
            packet = new Packet((byte)45);
            packet.data.writeInt(i);
            ChatMessage entity = null;
            int count = 0;
            for(int l = 0; l < entities.length; l++)
            {
                entity = entities[l];
                // If pendingState turns nonzero while counting, the packet goes out at once with
                // the int and at most one rating and no count byte.
                if(BaseCanvas.pendingState != 0)
                {
                    if(entity != null)
                    {
                        packet.data.writeByte(entities[l].rating);
                    }
                    connection.send(packet);
                    return;
                }
                if(entity != null)
                {
                    count++;
                }
            }

            packet.data.writeByte(count);
            for(int j = 0; j < entities.length; j++)
            {
                if(entities[j] != null)
                {
                    packet.data.writeByte(entities[j].rating);
                }
                if(BaseCanvas.pendingState != 0)
                {
                    break;
                }
            }

            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    public final void sendBatch(Vector infos, Vector actors, int i)
    {
        // Range is reset before any checks, so this also happens when nothing is sent.
        Range.reset();
		Packet packet = null;
		try
		{
            int size;
			if(BaseCanvas.pendingState == 0)
            {
                // With pendingState 0, i=0 means nothing is sent.
                if(i == 0)
                {
                    return;
                }
                size = infos.size();
            }
            else
            {
                size = i;
            }

            // When both lists have entries, i picks the type: 1 gives type 4 and 2 gives type 73.
            // For any other i the packet stays null, the first write throws, and the handler ends
            // the call without sending.
            if(BaseCanvas.pendingState == 0 && size > 0 && actors.size() > 0)
            {
                if(i == 1)
                {
                    packet = new Packet((byte)4);
                }
                else if(i == 2)
                {
                    packet = new Packet((byte) 73);
                }

                // Layout for types 4 and 73: the info count, one id byte per info, then one int
                // per actor. For example, two infos and one actor give byte 2, two id bytes and
                // one int.
                packet.data.writeByte(infos.size());
                for(int j = 0; j < infos.size(); j++)
                {
                    Info info = (Info)infos.elementAt(j);
                    packet.data.writeByte(info.id);
                }

                for(int k = 0; k < actors.size(); k++)
                {
                    Actor actor = (Actor)actors.elementAt(k);
                    if(actor != null)
                    {
                        packet.data.writeInt(actor.id);
                    } else
                    {
                        // A null actor is written as -1, which keeps the actor list the same
                        // length as the vector.
                        packet.data.writeInt(-1);
                    }
                }
            }
            else
            {
                if(BaseCanvas.pendingState == 0)
                {
                    size = infos.size();
                }
                // With only infos present, type 60 carries their ids with no count byte.
                if(BaseCanvas.pendingState == 0 && size > 0)
                {
                    packet = new Packet((byte) 60);
                    for(int j = 0; j < infos.size(); j++)
                    {
                        Info info = (Info)infos.elementAt(j);
                        packet.data.writeByte(info.id);
                    }
                }
                else
                {
                    if(BaseCanvas.pendingState == 0)
                    {
                        size = actors.size();
                    }
                    if(size > 0)
                    {
                        // With only actors present, type 61 carries one int id per actor. A null
                        // element here throws, and nothing is sent.
                        packet = new Packet((byte) 61);
                        for(int j = 0; j < actors.size(); j++)
                        {
                            Actor actor = (Actor)actors.elementAt(j);
                            packet.data.writeInt(actor.id);
                            if(BaseCanvas.pendingState != 0)
                            {
                                return;
                            }
                        }
                    }
                }
            }
            // The packet is still null when both lists are empty.
            if(packet == null)
            {
                return;
            }
            connection.send(packet);
            packet.release();
		}
		catch (Exception e)
		{
			return;
		}
    }
    
    public final void sendEmptyH()
    {
        Packet packet = null;
        try
        {
            // Type -9 with an empty body.
            packet = new Packet((byte) -9);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
  
    /**
     * Sends two bytes.
     */
    public final void sendTwoBytes(int i, int x)
    {
        Packet packet = null;
        try
        {
            // Type 47 with two bytes, i and then x.
            packet = new Packet((byte)47);
            packet.data.writeByte(i);
            packet.data.writeByte(x);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
    
    /**
     * Sends a string to the server after encoding it with Range.
     */
    public final void sendEncodedString(String s)
    {
        Packet packet = null;
        try
        {
            // Type -23. The text goes through Range.encode before it is written as UTF; sendLogin
            // calls this with an empty string.
            packet = new Packet((byte) -23);
            packet.data.writeUTF(Range.encode(s));
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    /**
     * Sends a string to the server.
     * 
     * @param s
     *            the string
     */
    public final void sendStringB(String s)
    {
        Packet packet = null;
        try
        {
            // Sub-code -78 under outer type -28, followed by the string.
            packet = newPacketB((byte) -78);
            packet.data.writeUTF(s);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }
    
    
    public final void sendEmptyI()
    {
        Packet packet = null;
        try
        {
            // Sub-code -122 under outer type -28, with no further data.
            packet = newPacketB((byte) -122);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }


    public final void sendEmptyJ()
    {
        Packet packet = null;
        try
        {
            // Sub-code -121 under outer type -28, with no further data.
            packet = newPacketB((byte) -121);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }


    public final void sendEmptyK()
    {
        Packet packet = null;
        try
        {
            // Sub-code -120 under outer type -28, with no further data.
            packet = newPacketB((byte) -120);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }

    public final void sendEmptyL()
    {
        Packet packet = null;
        try
        {
            // Sub-code -119 under outer type -28, with no further data.
            packet = newPacketB((byte) -119);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
    public final void sendEmptyM()
    {
        Packet packet = null;
        try
        {
            // Sub-code -101 under outer type -28, with no further data.
            packet = newPacketB((byte) -101);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
    
    public final void sendStringC(String s)
    {
        Packet packet = null;
        try
        {
            // Type 59 with one UTF string.
            packet = new Packet((byte)59);
            packet.data.writeUTF(s);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
            packet.release();
        }
    }

    public final void sendIntD(int tradeId)
    {
        Packet packet = null;
        try
        {
            // Sub-code -79 under outer type -30, followed by a four-byte int.
            packet = newPacketC((byte) -79);
            packet.data.writeInt(tradeId);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            packet.release();
        }
    }

    public final void sendStringD(String data)
    {
        Packet packet = null;
        try
        {
            // Type 79 with one UTF string.
            packet = new Packet((byte) 79);
            packet.data.writeUTF(data);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            packet.release();
        }
    }

    public final void sendByteE(int i)
    {
        Packet packet = null;
        try
        {
            // Sub-code -93 under outer type -30, followed by one byte.
            packet = newPacketC((byte) -93);
            packet.data.writeByte(i);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }

  
    /*
     * Sends the map Id
     */
    public final void sendMapByte()
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte) 74);
            // The map id travels as a single byte, so only its low 8 bits are sent.
            packet.data.writeByte(Actor.getPlayer().mapId);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }

    public final void sendBoolean(boolean flag)
    {
        Packet packet = null;
        try
        {
            // Sub-code -76 under outer type -30, followed by one boolean byte.
            packet = newPacketC((byte) -76);
            packet.data.writeBoolean(flag);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
        	packet.release();
        }
    }
    
    

    public final void sendEmptyO()
    {
        Packet packet = null;
        try
        {
            // Type 83 with an empty body.
            packet = new Packet((byte) 83);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }
    
    /**
     * 
     * Sends the ids of the actors in the list
     * 
     */
    public final void sendInventoryList(Vector vector)
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte)25);
            // Type 25: the vector's size as a count byte, then each actor's id as an int. A count
            // of 256 wraps to 0 on the wire, and a null element throws, so nothing is sent.
            packet.data.writeByte(vector.size());
            for(int j = 0; j < vector.size(); j++)
            {
                Actor actor = (Actor)vector.elementAt(j);
                packet.data.writeInt(actor.id);
                // When pendingState becomes nonzero, the method returns without sending the partly
                // written list.
                if(BaseCanvas.pendingState != 0)
                {
                    return;
                }
            }

            connection.send(packet);
        }
        catch(Exception exception)
        {
            packet.release();
            return;
        }
        catch(Throwable throwable)
        {
            packet.release();
            throw throwable;
        }
        packet.release();
    }

    public final void sendStringE(String s)
    {
        Packet packet = null;
        try
        {
            // Sub-code -83 under outer type -30, followed by the string.
            packet = newPacketC((byte) -83);
            packet.data.writeUTF(s);
            connection.send(packet);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            packet.release();
        }
    }
    
    public final void sendStringF(String s)
    {
        Packet packet = null;
        try
        {
            // Type 93 with one UTF string.
            packet = new Packet((byte)93);
            packet.data.writeUTF(s);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    public final void sendStringBytes(String s, byte[] data)
    {
        Packet packet = null;
        try
        {
            // Sub-code -67: the string, the byte count as an int, then the raw bytes, so the
            // reader can find where the data ends. Null data throws, and nothing is sent.
            packet = newPacketC((byte) -67);
            packet.data.writeUTF(s);
            packet.data.writeInt(data.length);
            packet.data.write(data);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    public final void sendStringG(String s)
    {
        Packet packet = null;
        try
        {
            // Sub-code -65 under outer type -30, followed by the string.
            packet = newPacketC((byte) -65);
            packet.data.writeUTF(s);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }
    
    public final void requestFrame(int value)
    {
        Packet packet = null;
        try
        {
            // Sub-code -115 under outer type -28, followed by the int value.
            packet = newPacketB((byte) -115);
            packet.data.writeInt(value);
	    connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
            packet.release();
        }
    }
    
    public final void sendEmptyP()
    {
        Packet packet = null;
        try
        {
            // Sub-code -112 under outer type -28, with no further data.
            packet = newPacketB((byte) -112);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
            packet.release();
        }
    }
    
    public final void sendEmptyQ()
    {
        Packet packet = null;
        try
        {
            // Sub-code -114 under outer type -28, with no further data.
            packet = newPacketB((byte) -114);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
            packet.release();
        }
    }
    
    
    /**
     * 
     * This method sends a String and a Byte to the server
     *
     */
    public final void sendStringByte(String s, int i)
    {
        Packet packet = null;
        try
        {
            // Sub-code -94 under outer type -28: the string, then one byte.
            packet = newPacketB((byte) -94);
            packet.data.writeUTF(s);
            packet.data.writeByte(i);
            connection.send(packet);
        }
        catch(Exception exception) { }
        finally
        {
        	packet.release();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // At the call site T is inferred as an unchecked type, so the compiler requires no throws
        // clause. The erased cast does nothing at runtime, so the original object is thrown as it
        // is.
        throw (T) thrown;
    }
   
    // each entry is XOR-decoded twice with two rotating five-character keys
    static 
    {
        // Three entries are built, one for each use of strings.
        String decoded[] = new String[3];
        for(int n = 0; n < decoded.length; n++)
        {
            char chars[] = "".toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int j;
                // The first pass picks its key by position modulo 5, so the sixth character reuses
                // the first key.
                switch(i % 5) {
                case 0:
                    j = 49;
                    break;
                case 1:
                    j = 18;
                    break;
                case 2:
                    j = 51;
                    break;
                case 3:
                    j = 48;
                    break;
                default:
                    j = 96;
                    break;
                }
                chars[i] = (char)(chars[i] ^ j);
            }

            int k = 0;
            while(k < chars.length)
            {
                int l;
                // The second pass uses its own five keys, again chosen by position modulo 5, on
                // the result of the first pass.
                switch(k % 5) {
                case 0:
                    l = 7;
                    break;
                case 1:
                    l = 75;
                    break;
                case 2:
                    l = 83;
                    break;
                case 3:
                    l = 52;
                    break;
                default:
                    l = 102;
                    break;
                }
                chars[k] = (char)(chars[k] ^ l);
                k++;
            }

            decoded[n] = new String(chars);
        }
        // The final field is assigned exactly once, after every entry has been decoded.
        strings = decoded;
    }

}
