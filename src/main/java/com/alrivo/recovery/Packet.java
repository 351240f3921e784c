/*
 * Pairs a sequence number with an attached object and an acknowledgment flag that starts false and
 * can only be set to true. Equality and hashing use the sequence number and object but not the
 * flag, so a packet keeps its hash and equality after it is acknowledged.
 */
package com.alrivo.recovery;

public class Packet
{
    /** Sequence number. */
    private final int sequenceNo;
    /** Attached object. */
    private final Object object;
    /** Acknowledgment status flag. */
    private boolean isAcknowledged;

    public Packet(int seq, Object obj)
    {
        this.sequenceNo = seq;
        this.object = obj;
        this.isAcknowledged = false;
    }

    /**
     * Set acknowledged status of this packet to true.
     */
    public synchronized void setAcknowledged()
    {
        this.isAcknowledged = true;
    }

    /**
     * get the acknowledged status of this packet.
     */
    public synchronized boolean isAcknowledged()
    {
        return this.isAcknowledged;
    }

    /**
     * Return the sequence number of this packet.
     * 
     */
    public synchronized int getSequenceNo()
    {
        return this.sequenceNo;
    }

    /**
     * Return the object attached to this packet.
     * 
     */
    public synchronized Object getObject()
    {
        return this.object;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) return true;
        else if (obj == null || obj.getClass() != this.getClass()) return false;
        else
        {
            // The class check above makes this cast succeed; instances of differing classes are
            // never equal.
            Packet passedPacket = (Packet) obj;
            return (this.sequenceNo == passedPacket.sequenceNo)
                    && (this.object == passedPacket.object || (this.object != null && this.object
                            .equals(passedPacket.object)));
        }

    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int returnValue = 1;
        // Combines fields as 31*(31*1+seq)+objectHash; for sequence 2 and a null object this gives
        // 31*33+0 = 1023.
        returnValue = prime * returnValue + this.sequenceNo;
        returnValue = prime * returnValue + ((this.object == null) ? 0 : object.hashCode());
        return returnValue;
    }

    @Override
    public String toString()
    {

        // Prints the sequence number, then the object, then the acknowledgment flag.
        return "Packet: {"
        								+ this.sequenceNo + " , " 
        								+ this.object + "" 
        								+ this.isAcknowledged + "}";
    }

}
