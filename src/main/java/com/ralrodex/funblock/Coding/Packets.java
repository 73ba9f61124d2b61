package com.ralrodex.funblock.Coding;

import com.ralrodex.funblock.Component.Motor;

/**
 * Constructs the instruction packets that can be understood by the robot.
 */
public final class Packets
{
    /**
     * Leading byte of every packet; cast to byte it reads as -81.
     */
    public static int HEADER = 0xAF;

    public static byte[] idlePacket()
    {
        return new byte[] { (byte) HEADER, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    }

    /**
     * Both power bytes carry motor.power truncated to 8 bits; direction 1 adds 128. For example,
     * power 5 gives 0x85 at direction 1 and 0x05 otherwise.
     */
    public static byte[] motorPacket(Motor motor)
    {
        byte[] result = new byte[8];
        result[0] = (byte) HEADER;

        result[1] = 0x01;
        result[2] = (byte) motor.power;

        if (motor.direction == 1)
            result[2] += 128;

        result[3] = 0x02;
        result[4] = (byte) motor.power;

        if (motor.direction == 1)
            result[4] += 128;

        result[5] = 0x00;
        result[6] = 0x00;
        result[7] = 0x00;
        return result;
    }

    public static byte[] initPacket()
    {
        return new byte[] { (byte) HEADER, 0x01, 0x00, 0x02, 0x00, 0x00, (byte) 0xAA, 0x02 };
    }

}
