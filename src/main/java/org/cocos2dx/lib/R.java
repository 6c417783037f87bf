package org.cocos2dx.lib;

public final class R {

	public static final class string {
		private string() { }

		public static final int done; 						// value=0x7f0b001f
		public static final int go; 						// value=0x7f0b0022
		public static final int next; 						// value=0x7f0b0023
		public static final int search; 				// value=0x7f0b002b
		public static final int send; 						// value=0x7f0b002d

		static {
			done = 0x7f0b001f;
			go = 0x7f0b0022;
			next = 0x7f0b0023;
			search = 0x7f0b002b;
			send = 0x7f0b002d;
			  
		}
	};

	private R() { }
};
