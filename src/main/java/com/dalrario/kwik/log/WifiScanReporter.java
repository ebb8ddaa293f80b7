package com.dalrario.kwik.log;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.log.device.WifiScanCollector;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.WifiUtils;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.util.List;

public class WifiScanReporter implements WifiScanCollector<ClientStat.WifiScanPackage> {
	public void collect(WifiScanCollector.Callback<ClientStat.WifiScanPackage> callback) {
		ThreadPools.ioExecutor.submit(() -> collectWifiScan());
	}

	/**
	 * Runs on the io executor. Nothing is logged when the scan list is empty.
	 */
	private static void collectWifiScan() {
		List<WifiUtils.ScanInfo> wifiList = WifiUtils.getScanResults(Activities.getApplication());
		if (!CollectionUtils.isEmpty(wifiList)) {
			WifiUtils.ScanInfo connectedWifi = WifiUtils.getConnectedWifi(Activities.getApplication());
			ClientStat.WifiItem[] ccList = new ClientStat.WifiItem[wifiList.size()];
			for (int i = 0; i < wifiList.size(); i++) {
				WifiUtils.ScanInfo wifi = wifiList.get(i);
				ClientStat.WifiItem sWifi = new ClientStat.WifiItem();
				sWifi.bssid = StringUtils3.toStringOrEmpty(wifi.mBssid);
				sWifi.ssid = StringUtils3.toStringOrEmpty(wifi.mSsid);
				sWifi.capabilities = StringUtils3.toStringOrEmpty(wifi.mCapabilities);
				sWifi.frequency = wifi.mFrequency;
				sWifi.level = wifi.mLevel;
				// Matched by BSSID. With no connected network or a null BSSID, every item is
				// marked not connected.
				sWifi.connected = connectedWifi != null && connectedWifi.mBssid != null && connectedWifi.mBssid.equals(wifi.mBssid);
				sWifi.timestamp = wifi.mTimestamp;
				ccList[i] = sWifi;
			}
			ClientStat.WifiScanPackage scanResult = new ClientStat.WifiScanPackage();
			scanResult.wifiItems = ccList;
			ClientStat.StatPackage event = new ClientStat.StatPackage();
			event.wifiScanPackage = scanResult;
			LogManager.getInstance().logEvent(event);
		}
	}
}
