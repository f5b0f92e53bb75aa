/*
 * Persists a 65-byte array in libGDX Preferences under one key, as comma-separated decimal bytes.
 * load allocates the array, so it must run before any read, write or save. Each address packs a
 * start index in its high bits and a byte width in its low 4 bits, so one int locates a field, and
 * index selects the nth field of that width after the start.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class SaveData {
	private static Preferences pref;
	private static byte[] data;
	
	public static void save() {
		try {
			pref = Gdx.app.getPreferences("slap_v1");
			String d="";
			for (int i = 0; i < data.length; i++) {
				// For example, the bytes 1, -2 and 3 become "1,-2,3".
				d += data[i] + ",";
			}
			if (d.endsWith(","))
				d = d.substring(0, d.length() - 1);
			
			pref.putString("v", d);
			pref.flush();

		} catch (Exception e) {
			String msg = "save record error." + e;
		}
	}
	
	public static void load() {
		try {
			pref = Gdx.app.getPreferences("slap_v1");
			data = null;
			data = new byte[65]; // 0x41

			String d = pref.getString("v", "");
			
			// An empty saved string leaves all 65 bytes at zero.
			String[] datas = d.equals("") ? null : d.split(",");
			if (datas != null) {
				for (int i = 0; i < datas.length; i++) {
					data[i] = Byte.parseByte(datas[i]);
				}
			}

		} catch (Exception e) {
			String msg = "get record error. " + e;
		}
	}
	
	/**
	 * Reads the byte at the index given by the address's high bits.
	 */
	public static byte readByte(int address) {
	    int index = address >> 4;
	    if (index < 65)
	        return data[index];
	    return 0;
	}
	
	/**
	 * Reads a little-endian value; the address's high bits give the start
	 * index and its low 4 bits the width in bytes.
	 */
	public static int readValue(int address, int index) {
	    int value = 0;
	    
	    int count = address & 0x0f;
	    // For example, address 0x32 with index 1 has width 2 and starts at 3 + 2 = 5, with data[5]
	    // as the low byte and data[6] as the high byte.
	    int pos = (address >> 4) + index * count;
	    if (pos < 65) {
    	    for (int z = 0; pos < 65 && z < count; pos++, z++) {
    	        value = value | ((data[pos] & 0xff) << (z << 3));
    	    }
    	    
    	    // Only single-byte values are sign-extended, so a 2-byte field holding 0xFFFF reads as
    	    // 65535.
    	    if (count == 1)
    	        value = (byte) value;
	    }
	    
	    return value;
	}
	
	public static void writeByte(byte val, int address) {
	    int index = address >> 4;
        if (index < 65)
            data[index] = val;
	}
	
	public static void writeValue(int value, int address, int index) {
	    int count = address & 0x0f;
	    int pos = index * count + (address >> 4);
	    if (pos < 65) {
    	    // Bytes past index 64 are dropped, so a field that runs off the end is cut short.
    	    for (int z = 0; pos < 65 && z < count; pos++, z++) {
    	        data[pos] = (byte) (value & 0xff);
                value = (value >> 8);
      }
	    }
	}
}
