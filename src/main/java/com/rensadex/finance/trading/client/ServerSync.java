/*
 * Downloads the trading server list in the background and rewrites the shared "fx678.trading"
 * preferences with it. startSync stores the context and launches SaveServersTask. onPreExecute
 * opens the editor, doInBackground fetches, parses and saves the list, and onPostExecute does
 * nothing more. Each server is saved both by index and by exchange code.
 */
package com.rensadex.finance.trading.client;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;

import com.rensadex.finance.app.tools.JsonParser;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.trading.model.TradeCode;
import com.rensadex.finance.trading.model.TradeServer;

import java.util.ArrayList;
import java.util.List;

public class ServerSync {
	/**
	 * Set by startSync before the task is created; the task's onPreExecute reads it.
	 */
	private Context	context;

	//从远程获取服务器列表并保存到本地配置
	public void startSync(Context context){
		this.context=context;
		SaveServersTask  task = new SaveServersTask();
		// From Honeycomb on, the thread pool executor runs this task alongside other AsyncTasks
		// instead of queueing it behind them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{null, null});   
		}
		else
		{
			task.execute(new Void[]{null, null});
		}
	}

	public class SaveServersTask extends AsyncTask<Void, Void, Void> {
		private JsonParser serverListParser;
		private NetUtils downloader;
		private Editor editor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			editor = context.getSharedPreferences("fx678.trading",Context.MODE_MULTI_PROCESS).edit();
			serverListParser = new JsonParser();
			downloader = new NetUtils();

		}
		protected Void saveServers(Void... params) {
			try {
				List<TradeServer> servers = serverListParser.parseTradeConfig(downloader.getServerConfig(TimeUtils.currentUnixTime(context)));
				if (servers.size() > 0) {
					// The whole file is cleared only when a non-empty list arrives, so an empty or
					// failed download keeps the old configuration. An exception after this point
					// leaves the file cleared, because the new entries are committed only at the
					// end.
					editor.clear().commit();
					editor.putInt("servernumber", servers.size());
					for (int i = 0,ai=servers.size(); i < ai; i++) {
						editor.putString("simutrading_excode" + i, servers.get(i).getExcode());
						editor.putString("simutrading_excode" + servers.get(i).getExcode(), servers.get(i).getExcode());
						editor.putString("simutrading_name" + i, servers.get(i).getName());
						editor.putString("simutrading_name" + servers.get(i).getExcode(), servers.get(i).getName());
						editor.putString("simutrading_ip" + servers.get(i).getExcode(), servers.get(i).getIp());
						ArrayList<TradeCode> codes=servers.get(i).getCodes();
						editor.putInt("servernumber" + servers.get(i).getExcode(), codes.size());
						for (int j = 0,aj=codes.size(); j < aj; j++) {
							// Codes are keyed under the exchange code. With excode "FX" and code 1
							// "EURUSD", key "FX1" holds "EURUSD" and key "FXEURUSD" holds its
							// name.
							editor.putString(servers.get(i).getExcode() + j, codes.get(j).getCode());
							editor.putString(servers.get(i).getExcode() + codes.get(j).getCode(),codes.get(j).getName());
						}
					}
					editor.commit();
				}
			} catch (Exception e) {
				return null;
			}
			return null;
		}
		@Override
		protected Void doInBackground(Void... params) {
			return saveServers(params);
		}
		@Override
		protected void onPostExecute(Void result) {
			finishSync(result);
		}
		protected void finishSync(Void result) {
			super.onPostExecute(result);
		}
	}
}
