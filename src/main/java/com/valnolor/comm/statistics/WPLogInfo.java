package com.valnolor.comm.statistics;

/**
 * 异常日志体（以 JSON 写入日志文件）
 */
public class WPLogInfo {

	public String level;

	public String happenTime;

	public String source;

	public String detail;

	public ClientInfo clientInfo;

	public static class ClientInfo {

		public String cpuFrequency;

		public String cpuModel;

		public String sessionId;

		public String deviceBrand;

		public String deviceType;

		public String deviceNetworkType;

		public String freeMemory;

		public String usedMemory;

		public String room;

		public String clientVersion;
	}
}
