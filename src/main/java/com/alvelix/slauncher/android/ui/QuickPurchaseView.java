/*
 * Shows a purchase screen for one item and lets the user buy it on a chosen game server. onCreate
 * installs a Handler that the network callbacks post to, so label and spinner updates happen on
 * the handler's thread. onCreateView fills the labels from Connection data and fetches the server
 * list and the wallet when they are not loaded yet. A click on buy reads cost and cash back from
 * the labels and sends the purchase through Connection.QuickBuyItem. The outcome is reported
 * through Handler messages and the static mQuickPurchase listener, and onActivityResult reloads
 * the wallet and servers after a refresh request.
 */
package com.alvelix.slauncher.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvelix.callback.IRequestQuickPurchase;
import com.alvelix.network.PairValue;
import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.AppData;
import com.alvelix.slauncher.android.AlveLixLauncherClient;
import com.alvelix.slauncher.android.lang.Error;
import com.alvelix.slauncher.android.lang.ErrorMap;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.data.DataQuickPurchase;
import com.alvelix.slauncher.data.Game;
import com.alvelix.slauncher.data.User;

import java.util.ArrayList;

public class QuickPurchaseView extends Fragment implements
		View.OnClickListener {

	/**
	 * Negative codes keep these apart from the resource ids the handler matches, so both fall
	 * through to AlveLixHandler.
	 */
	static final int MESSAGE_KICKOUT = -1;
	static final int MESSAGE_DISPLAYDIALOG = -2;

	/**
	 * This is static and reassigned in each onCreate, so callbacks post to the handler of the
	 * fragment created last. The network callbacks dereference it, so onCreate has to run before
	 * any request is started.
	 */
	private static Handler mHandler;
	private TextView tvItemName, tvItemCost;
	private TextView tvYourCash;
	private TextView tvStatus;
	private Spinner spServers;
	private Button btnAddCoin;
	private Button btnBuyItem;
	private String[] mServers = {};
	private SpinnerAdapter mAdaptor;
	private DataQuickPurchase mData;
	/**
	 * This static listener is shared by all instances, and buy results call onSuccess or onError
	 * on it when it is set.
	 */
	public static IRequestQuickPurchase mQuickPurchase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// arg1 carries the raw cash and is shown divided by 1000, so 25000 displays as
				// "25". Other codes go to AlveLixHandler.
				if (msg.what == R.id.vega_your_cash) {
					User user = Connection.getCurrentUser();
					user.setCash(msg.arg1);
					tvYourCash.setText(Integer.toString(user.cash / 1000));
				} else if (msg.what == R.id.spGameServer) {
					UpdateServerList();
				} else {
					AlveLixHandler.handleMessage(getActivity(), msg);
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.vega_quickpurchase_item, container, false);
		tvYourCash = (TextView) root.findViewById(R.id.vega_your_cash);
		tvItemName = (TextView) root.findViewById(R.id.vega_name_item);
		tvItemCost = (TextView) root.findViewById(R.id.vega_cost_item);
		tvStatus = (TextView) root.findViewById(R.id.vega_status_buying);
		btnAddCoin = (Button) root.findViewById(R.id.btn_add_coin);
		btnAddCoin.setOnClickListener(this);
		btnBuyItem = (Button) root.findViewById(R.id.btn_buy_item);
		btnBuyItem.setOnClickListener(this);
		spServers = (Spinner) root.findViewById(R.id.spGameServer);
		// Servers already cached on the game are shown at once. Otherwise they are fetched, and
		// the success callback posts spGameServer so the spinner is filled on the handler's
		// thread; a failed fetch leaves the spinner empty.
		if (Game.curGame != null) {
			if (Game.curGame.servers != null)
				UpdateServerList();
			else
				Connection.GetGameServerList(Game.curGame.gameid,
						new Connection.OnGetServerListComplete() {

							@Override
							public void onSuccess(ArrayList<PairValue> servers) {
								Game.curGame.servers = servers;
								mHandler.sendMessage(mHandler
										.obtainMessage(R.id.spGameServer, 0, 0));
							}

							@Override
							public void onError(Error error) {
							}
						});
		}
		User user = Connection.getCurrentUser();
		tvYourCash.setText("");
		if (user != null) {
			// Fetch the wallet when the user's cash is not loaded yet
			if ((user.getFieldMask() & User.FIELD_CASH) == 0)
				Connection.GetCurentUserWallet(mApiHandler, false);
			else
				tvYourCash.setText(Integer.toString(user.cash / 1000));
		}
		mData = Connection.getDataQuickPurchase();
		tvItemName.setText(mData.getItemName());
		tvItemCost.setText(Integer.toString(mData.getItemCost() / 1000));
		// Both sides are compared in thousands after integer division, so a cost of 25500 against
		// cash of 25999 compares 25 with 25 and shows no warning. With no user, cash counts as 0.
		int cost = mData.getItemCost() / 1000;
		int cash = user != null ? user.cash / 1000 : 0;
		if (cost > cash) {
			tvStatus.setText(R.string.alvelix_not_enough_money);
			tvStatus.setTextColor(Color.RED);
		}else
			tvStatus.setText("");
		return root;
	}

	/**
	 * Rebuilds the spinner from Game.curGame.servers and preselects the entry whose value matches
	 * the app's saved server id. With no game or no list, the previous mServers array is reused,
	 * which is empty at first.
	 */
	void UpdateServerList() {
		int n;
		int selectedIdx = 0;
		AppData app = Connection.getAppData();
		if (Game.curGame != null && Game.curGame.servers != null) {
			n = Game.curGame.servers.size();
			mServers = new String[n];
			for (int i = 0; i < n; i++) {
				PairValue item = Game.curGame.servers.get(i);
				mServers[i] = item.name;
				// For example, values "3" and "7" with mServerId 7 give selectedIdx 1. When
				// nothing matches, the index stays 0.
				if (Integer.parseInt(item.value.toString()) == app.mServerId) {
					selectedIdx = i;
				}
			}
		}
		mAdaptor = new SpinnerAdapter(getActivity(),
				R.layout.sgame_spinner_item, mServers, null);
		spServers.setAdapter(mAdaptor);
		mAdaptor.notifyDataSetChanged();
		// Index 0 is skipped because a newly set adapter already starts on its first item.
		if (selectedIdx > 0)
			spServers.setSelection(selectedIdx);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the returning activity closes, the wallet and server list are fetched again so the
		// cash label and the spinner pick up changes.
		if (requestCode == AlveLix.REFRESH_REQUEST) {
			Connection.GetCurentUserWallet(mApiHandler, false);
			if (Game.curGame != null) {
				Connection.GetGameServerList(Game.curGame.gameid,
						new Connection.OnGetServerListComplete() {

							@Override
							public void onSuccess(ArrayList<PairValue> servers) {
								Game.curGame.servers = servers;
								mHandler.sendMessage(mHandler
										.obtainMessage(R.id.spGameServer, 0, 0));
							}

							@Override
							public void onError(Error error) {
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_coin) {
			// Opens the add-card flow with request code 102.
			new AlveLixLauncherClient(getActivity()).ShowAddCardFromQuickPurchase(getActivity(), 102);
		} else if (v.getId() == R.id.btn_buy_item) {
			int amount = 0;
			int serverid = 0;
			int yCash = 0;
			try{
				// Cost and cash are read back from the labels, which hold raw values divided by
				// 1000. If the wallet has not loaded, the cash label is empty, parsing fails and
				// nothing is bought.
				amount = Integer.parseInt(tvItemCost.getText().toString());
				yCash = Integer.parseInt(tvYourCash.getText().toString());
				// A negative position means no server is selected, so the purchase stops with a
				// failure toast.
				int index = spServers.getSelectedItemPosition();
				if (index < 0 || Game.curGame == null) {
					Toast.makeText(getActivity(), R.string.alvelix_faild,
							Toast.LENGTH_LONG).show();
					return;
				}
				// The server id comes from the selected entry's value at the spinner's index,
				// which lines up because UpdateServerList built the spinner from this same list.
				serverid = Integer.parseInt((String) Game.curGame.servers.get(index).value);
			} catch (Exception e){
				Toast.makeText(getActivity(), e.getMessage(),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Both values are compared in thousands, as they appear on the labels.
			if(amount > yCash){
				Toast.makeText(getActivity(), getActivity().getText(R.string.alvelix_not_enough_money),
						Toast.LENGTH_SHORT).show();
			}else{
				
				// The label cost, already divided by 1000, is multiplied by 10, so a raw cost of
				// 25000 shows as "25" and is sent as 250.
				Connection.QuickBuyItem(
						amount * 10, Game.curGame.gameid, serverid, mData.getItemId(),
						new Connection.IRequestHandler() {

					@Override
					public final void onComplete(
							RequestResult result) {
						// On success the handler gets MESSAGE_DISPLAYDIALOG with the success
						// string as arg1. Any other code goes out as MESSAGE_KICKOUT with the code
						// and the server's message.
						if (result.code == ErrorMap.SUCCESS.getCode()) {
							mHandler.sendMessage(mHandler.obtainMessage(
									MESSAGE_DISPLAYDIALOG,
									R.string.sgame_addcoin_success, 0, 0));
							// The host must be an AlveLixHomeActivity, or this cast throws. When
							// it is shown as a dialog, the result code and message are handed back
							// to its caller and it closes.
							AlveLixHomeActivity activity = (AlveLixHomeActivity) getActivity();
							if (activity.isShowDialog()) {
								Intent i = new Intent();
								i.putExtra("message", result.message);
								activity.setResult(result.code, i);
								activity.finish();
							}
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(
									MESSAGE_KICKOUT, result.code, 0,
									result.message));
						}

						// Without a cash field, scash is null and the label keeps its text.
						String scash = result.values.optString("cash", null);

						if (scash != null) {
							mHandler.sendMessage(mHandler.obtainMessage(
									R.id.vega_your_cash, Integer.parseInt(scash), 0));
						}
						// A completed request with a failure code is a failed purchase.
						if(mQuickPurchase != null){
							if (result.code == ErrorMap.SUCCESS.getCode())
								mQuickPurchase.onSuccess();
							else
								mQuickPurchase.onError();
						}
					}

					@Override
					public final void onError(Error error, String description) {
						// A null error posts nothing, but the listener is still told of the
						// failure.
						if (error != null)
							mHandler.sendMessage(mHandler.obtainMessage(
									MESSAGE_KICKOUT, error.getDescription()));
						if(mQuickPurchase != null){
							mQuickPurchase.onError();
						}
					}
				}, false);
			}
			
			
		}
	}

	/**
	 * Receives wallet replies for onCreateView and onActivityResult and forwards the cash value to
	 * the handler, which stores it on the current user and updates the label.
	 */
	private Connection.IRequestHandler mApiHandler = new Connection.IRequestHandler() {

		@Override
		public final void onComplete(RequestResult result) {
			// A cash value that is not a number makes parseInt throw; the exception is dropped and
			// the label keeps its text.
			String scash = result.values.optString("cash");

			if (scash != null) {
				try {
					mHandler.sendMessage(mHandler.obtainMessage(
							R.id.vega_your_cash, Integer.parseInt(scash), 0));
				} catch (Exception e) {
				}
			}
		}

		@Override
		public final void onError(Error error, String description) {
			if (error != null)
				mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_KICKOUT,
						error.toString()));
		}
	};
}
