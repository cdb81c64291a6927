/*
 * Bundles thirteen zero-argument wallet-screen actions into one Function0 class. The constructor
 * stores a case number and two captured objects, and invoke casts those objects to the types that
 * case expects before running the matching action. Most cases write a captured Compose
 * MutableState or forward an id or text to a captured callback. The rest update a WalletViewModel,
 * either by compare-and-set on its state flow or through updateSend.
 */
package com.lanmerix.skywire.ui.wallet;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;

import com.lanmerix.skywire.chat.ChatRepository$$ExternalSyntheticLambda3;
import com.lanmerix.skywire.wallet.CoinSpec;
import com.lanmerix.skywire.wallet.WalletMeta;
import com.lanmerix.skywire.wallet.WalletSnapshot;
import com.lanmerix.wallet.Derivation;
import com.lanmerix.wallet.FeeLevel;
import com.lanmerix.wallet.UtxoRecord;
import com.lanmerix.wallet.WalletBalance;

import java.util.Map;
import java.util.Set;

import kotlin.ULong;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * The action is fixed at construction by $r8$classId, and f$1 and f$2 must hold the types that
 * case casts them to, or invoke throws ClassCastException.
 */
public final class WalletUiKt$$ExternalSyntheticLambda4 implements Function0 {
    public final int $r8$classId;
    public final Object f$1;
    public final Object f$2;

    public WalletUiKt$$ExternalSyntheticLambda4(int classId, Object first, Object second) {
        this.$r8$classId = classId;
        this.f$1 = first;
        this.f$2 = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object first = this.f$1;
        Object second = this.f$2;
        switch (this.$r8$classId) {
            case 0: {
                // Opens the system security settings screen. Any Throwable from startActivity,
                // such as no activity handling the intent, is caught and recorded as a failure
                // instead of propagating.
                Context context = (Context) first;
                MutableState failedState = (MutableState) second;
                boolean failed;
                try {
                    context.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                    failed = false;
                } catch (Throwable e) {
                    failed = true;
                }
                // Written on every run, so a successful launch resets a failure flag left by an
                // earlier attempt back to false.
                failedState.setValue(failed);
                return Unit.INSTANCE;
            }
            case 1: {
                NodeTab tab = (NodeTab) first;
                ((MutableState) second).setValue(tab);
                return Unit.INSTANCE;
            }
            case 2: {
                WalletMeta meta = (WalletMeta) first;
                ((MutableState) second).setValue(meta);
                return Unit.INSTANCE;
            }
            case 3: {
                ((Function1) first).invoke(((WalletMeta) second).id);
                return Unit.INSTANCE;
            }
            case 4: {
                Function1 function = (Function1) first;
                MutableState text = (MutableState) second;
                // Blank text, such as empty or "  ", skips the callback entirely. Otherwise the
                // current text is passed on unchanged, without trimming.
                if (!StringsKt.isBlank((String) text.getValue())) {
                    function.invoke((String) text.getValue());
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ((Function1) first).invoke((String) second);
                return Unit.INSTANCE;
            }
            case 6: {
                WalletViewModel model = (WalletViewModel) first;
                Derivation derivation = (Derivation) second;
                MutableStateFlow mutable = model.mutable;
                Object current;
                WalletUiState state;
                // Replace the draft's derivation atomically
                do {
                    // If another writer changes the flow between getValue and compareAndSet, the
                    // comparison fails and the loop rereads and rebuilds from the newer state, so
                    // that change is kept. Every field except draft is copied exactly as read.
                    current = mutable.getValue();
                    state = (WalletUiState) current;
                } while (!mutable.compareAndSet(current, state.copy(state.getReady(), state.getCoins(),
                        state.getCoin(), state.getAllWallets(), state.getCoinWallets(), state.getActive(),
                        state.getSnapshot(), state.getStale(), state.getRefreshing(), state.getRestoring(),
                        state.getReceiveIndex(), state.getSend(),
                        DraftState.copy$default(state.getDraft(), derivation, null, 23), state.getDefaultNodeUrl(),
                        state.getNodeUrls(), state.getDefaultIndexerUrl(), state.getMessage(),
                        state.getHistoryAddress(), state.getNode(), state.getNodeReachable(),
                        state.getPricesEnabled(), state.getUsdPrice(), state.getUsdQuote(), state.getUsdMissing())));
                return Unit.INSTANCE;
            }
            case 7: {
                Function0 function = (Function0) first;
                ((MutableState) second).setValue(Boolean.FALSE);
                function.invoke();
                return Unit.INSTANCE;
            }
            case 8: {
                ((Function1) first).invoke(((CoinSpec) second).id);
                return Unit.INSTANCE;
            }
            case 9: {
                CoinSpec spec = (CoinSpec) first;
                ((MutableState) second).setValue(spec);
                return Unit.INSTANCE;
            }
            case 10: {
                WalletViewModel model = (WalletViewModel) first;
                FeeLevel level = (FeeLevel) second;
                model.updateSend(new WalletSendKt$$ExternalSyntheticLambda4(0, level));
                return Unit.INSTANCE;
            }
            case 11: {
                WalletViewModel model = (WalletViewModel) first;
                CoinSpec spec = (CoinSpec) second;
                WalletUiState value = (WalletUiState) model.mutable.getValue();
                WalletSnapshot snapshot = value.getSnapshot();
                SendState send = value.getSend();
                Set inputs = send.inputs;
                // Stays 0 when there is no snapshot, so a zero amount is passed on before any
                // balance has loaded.
                long max = 0L;
                // Max amount: sum of the chosen inputs, else an estimate from the source address or whole wallet
                if (snapshot != null) {
                    Map perAddress = snapshot.perAddress;
                    if (!inputs.isEmpty()) {
                        // Example: chosen inputs {a, b} with utxos a=5, b=3 and c=7 coins give max
                        // 8. A chosen id missing from send.utxos adds nothing.
                        for (Object item : send.utxos) {
                            UtxoRecord utxo = (UtxoRecord) item;
                            if (inputs.contains(utxo.uxid)) {
                                max += utxo.coins;
                            }
                        }
                    } else {
                        String fromAddress = send.fromAddress;
                        // With a source address, that address's balance serves as both confirmed
                        // and predicted, and the output count is 1. If the address has no entry in
                        // perAddress, the whole-wallet totals are used but the count still stays
                        // 1.
                        ULong addressBalance = fromAddress != null ? (ULong) perAddress.get(fromAddress) : null;
                        long confirmed = addressBalance != null ? addressBalance.data : snapshot.confirmed;
                        long predicted = addressBalance != null ? addressBalance.data : snapshot.predicted;
                        int outputs = fromAddress == null ? snapshot.spendableOutputs : 1;
                        WalletBalance balance = new WalletBalance(confirmed, predicted, snapshot.hours, outputs,
                                MapsKt.emptyMap());
                        // The fee-aware maximum comes from the core for the currently selected
                        // coin, using the draft send's fee rate.
                        max = model.repo.coreFor(value.getCoin()).estimateMax_ZIaKswc(balance, send.feeRate);
                    }
                }
                // The computed max and the captured coin spec reach updateSend together, through a
                // function object built with case number 4.
                model.updateSend(new ChatRepository$$ExternalSyntheticLambda3(max, spec, 4));
                return Unit.INSTANCE;
            }
            default: {
                WalletViewModel model = (WalletViewModel) first;
                MutableState shown = (MutableState) second;
                // Loading is requested before the view is marked shown, and the flag does not wait
                // for loading to finish.
                model.loadUtxos();
                shown.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
