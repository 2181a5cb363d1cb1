/*
 * Produces lowercase hexadecimal MD5 digests of a file, a string or a byte array, and formats a
 * 12-character hex string into separated pairs. Failures are swallowed: getFileMD5 returns "" and
 * both hexdigest overloads return null.
 */
package org.cocos2dx.javascript;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Tools {
	
	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',  
        '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String byte2hex(byte[] bytes) {
		StringBuffer res = new StringBuffer(bytes.length);

		for (byte aByte : bytes) {
			// Masking turns the signed byte into 0 to 255, and a one-digit result gets a leading
			// zero, so 10 becomes "0a" and -1 becomes "ff".
			String temp = Integer.toHexString(0xFF & aByte);
			if (temp.length() == 1) {
				res = res.append("0").append(temp);
			} else {
				res = res.append(temp);
			}
		}
		return String.valueOf(res);
	}
	
	/**
	 * 计算文件的md5
	 */
	public static String getFileMD5(String filePath) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			
			// Streams the file in 2048-byte chunks so it never sits in memory whole.
			try (FileInputStream fis = new FileInputStream(new File(filePath))) {
				byte[] buffer = new byte[2048];
				int length = -1;
				while ((length = fis.read(buffer)) != -1) {
					digest.update(buffer, 0, length);
				}
			}
			byte[] bytes = digest.digest();

			// 字节数组转换为 十六进制 数
            char str[] = new char[16 * 2];
            int k = 0;
            // An MD5 digest is always 16 bytes, giving 32 characters. Byte 0xA5 yields 'a' from
            // its high four bits and '5' from its low four, and the 0xf mask drops the
            // sign-extended bits.
            for (int i = 0; i < 16; i++) {
                byte byte0 = bytes[i]; // 取第 i 个字节
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            return new String(str); // 换后的结果转换为字符串
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String hexdigest(String text) {
		try {
			// getBytes uses the platform default charset; a null text throws and ends as null.
			return hexdigest(text.getBytes());
		} catch (Exception e) {
		}
		return null;
	}

	public static String hexdigest(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			return byte2hex(digest.digest());
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Only an input of exactly 12 characters is split, and anything else returns "". With ":" the
	 * input "a1b2c3d4e5f6" becomes "a1:b2:c3:d4:e5:f6".
	 */
	public static String split(String hexString,String split) {
		StringBuffer sb = new StringBuffer();
		try {
			if(hexString == null ||
			    "".equals(hexString) ||
			    hexString.length() != 12) {
				return sb.toString();
			}
	        sb.append(hexString.substring(0, 2))
	                .append(split)
	                .append(hexString.substring(2, 4))
	                .append(split)
	                .append(hexString.substring(4, 6))
	                .append(split)
	                .append(hexString.substring(6, 8))
	                .append(split)
	                .append(hexString.substring(8, 10))
	                .append(split)
	                .append(hexString.substring(10, 12));
		} catch(Exception e){}
		return sb.toString();
	}
	
}
