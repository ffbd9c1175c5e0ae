/*
 * Bus event carrying the result of a WSPaymentTransferNew exchange together with an optional
 * integer error code.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import androidx.annotation.Nullable;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferNew;

public final class BusPaymentTransferNewCome {
    public final WSPaymentTransferNew.Result result;
    /**
     * Null when no error code was given, so subscribers must check it before unboxing.
     */
    @Nullable
    public final Integer errorCode;

    public BusPaymentTransferNewCome(WSPaymentTransferNew.Result result, @Nullable Integer errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }
}
