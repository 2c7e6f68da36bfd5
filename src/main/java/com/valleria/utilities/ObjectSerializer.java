/*
 * Turns Serializable objects into text through Java serialization and a nibble-to-letter encoding,
 * and back again. serialize maps null to an empty string, deserialize maps null or empty input to
 * null, and any exception in either direction also gives null.
 */
package com.valleria.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer
{
	public static String serialize(Serializable obj)
	{
		if (obj == null)
		{
			return "";
		}

		try
		{
			ByteArrayOutputStream objBuf = new ByteArrayOutputStream();
			ObjectOutputStream serializer = new ObjectOutputStream(objBuf);
			serializer.writeObject(obj);
			serializer.close();

			return encodeBytes(objBuf.toByteArray());
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public static Object deserialize(String enc)
	{
		if (enc == null || enc.length() == 0)
		{
			return null;
		}

		try
		{
			ByteArrayInputStream objBuf = new ByteArrayInputStream(decodeBytes(enc));
			ObjectInputStream serializer = new ObjectInputStream(objBuf);
			return serializer.readObject();
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public static String encodeBytes(byte[] bytes)
	{
		StringBuilder strBuf = new StringBuilder();

		for (byte b : bytes)
		{
			// Each byte becomes two letters from 'a' to 'p', high nibble first: 0x3C gives "dm",
			// and -1 gives "pp" because the mask drops the sign-extended bits.
			strBuf.append((char) (((b >> 4) & 0xF) + ((int) 'a')));
			strBuf.append((char) (((b) & 0xF) + ((int) 'a')));
		}

		return strBuf.toString();
	}

	public static byte[] decodeBytes(String str)
	{
		byte[] bytes = new byte[str.length() / 2];

		for (int i = 0; i < str.length(); i += 2)
		{
			char c = str.charAt(i);
			bytes[i / 2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i + 1);
			bytes[i / 2] += (c - 'a');
		}
		return bytes;
	}
}
