package com.htc.securitycenter.process;

import java.io.RandomAccessFile;

/**
 * Samples /proc/stat twice and reports the busy share of the CPU time that elapsed between the two
 * samples.
 */
public class CpuUsageUtils {

	/**
	 * @return Current CPU Usage(%) (Range from 0 to 1)
	 */
	public static float getCpuUsageRatio() {
		float cpuUsage = 0;
		float cpuTotal = 0;
		float finalUsage = 0;
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();

			// Get the CPU time as at the the earliest reading
			String[] toks = load.split(" ");

			// The aggregate line starts with "cpu" and two spaces, so split(" ") leaves an empty
			// token at index 1. Indexes 2 to 8 are user, nice, system, idle, iowait, irq and
			// softirq.
			long startIdleTime = Long.parseLong(toks[5]);

			// Busy time excludes idle, which is index 5.
			long startCpuTime = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
					+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			try {
				// This is the sampling window. An interrupted sleep only shortens it.
				Thread.sleep(360);
			}
			catch (Exception e) {

			}

			// Rewinds to reread the first line, which now holds updated counters.
			reader.seek(0);
			load = reader.readLine();
			reader.close();

			// Get the CPU time as at the the later reading
			toks = load.split(" ");

			long endIdleTime = Long.parseLong(toks[5]);

			long endCpuTime = Long
					.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			cpuUsage = (endCpuTime - startCpuTime);
			// total elapsed time (busy + idle) between the two readings
			cpuTotal = endCpuTime + endIdleTime - (startCpuTime + startIdleTime);

			// For example, a busy delta of 30 ticks over a total delta of 100 ticks gives 0.3.
			finalUsage = (cpuUsage / cpuTotal);
			
			// A successful reading is clamped to the range 0.01 to 0.99, so only the failure path
			// returns 0.
			if ( finalUsage < 0.01 ) {
				finalUsage = 0.01f;
			}
			if ( finalUsage > 0.99 ) {
				finalUsage = 0.99f;
			}
			

		}
		catch (Exception ex) {
			ex.printStackTrace();
			finalUsage = 0;
		}

		return finalUsage;
	}

}
