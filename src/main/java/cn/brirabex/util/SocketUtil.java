/*
 * Wraps one TCP connection to the given host and port for string messages. createConnection must
 * run first; if it fails, socket stays null and the send and read methods fail inside their own
 * catch blocks, so reads return null. sendMessage writes a zero-padded decimal length prefix
 * followed by the text, getMessage reads a line, and getPresixMessage reads a 4-byte prefix.
 * shutDownConn closes whatever was opened.
 */
package cn.brirabex.util;

import cn.brirabex.bts.utils.tools.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketUtil {

	private Socket socket = null;
	private DataOutputStream dos = null;
	private DataInputStream dis = null;

	private String ip;
	private int port;

	public SocketUtil(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public void createConnection() {
		try {
			socket = new Socket(ip, port);
		} catch (Exception e) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		}
	}

	/**
	 * 发送Json信息
	 */
	public void sendMessage(final String file) {
		try {
			dos = new DataOutputStream(socket.getOutputStream());

			Utils.log("-----------------file.length()::" + file.length());
			
			// The prefix counts characters; writeBytes sends only the low byte of each char, so
			// the count matches the bytes sent for single-byte text.
			String length = intToString(file.length());
			Utils.log("-----------------file.length()::" + length);
			dos.writeBytes(length);
			dos.flush();
			dos.writeBytes(file);
			dos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Json信息
	 */
	public String getMessage() {
		String s = null;
		try {
			DataInputStream din = new DataInputStream(socket.getInputStream());
			// Blocks until a newline or end of stream; at end of stream with nothing read it
			// returns null.
			s = din.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public String getPresixMessage() {
		String s = null;
		try {
			DataInputStream din = new DataInputStream(socket.getInputStream());
			byte[] buff = new byte[4];
			// Reads a prefix of the same 4-byte width that sendMessage writes; new String uses the
			// platform default charset.
			din.read(buff, 0, 4);
			
			s = new String(buff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * The null checks let this run after a failed connection or before any message was sent.
	 */
	public void shutDownConn() {
		try {
			if (dos != null)
				dos.close();
			if (dis != null)
				dis.close();
			if (socket != null)
				socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 把int型数据改为4个长度的字符串，不够的在前面补上"0"
	 * @param length
	 * @return
	 */
	private String intToString(int length){
		// For example, 7 gives "0007" and 356 gives "0356"; lengths of 10000 or more come out with
		// five or more digits.
		if(length < 10){
			return "000" + length;
		} else if(length < 100){
			return "00" + length;
		} else if(length < 1000){
			return "0" + length;
		} else if(length < 10000){
			return "" + length;
		}
		return "" + length;
	}
}
