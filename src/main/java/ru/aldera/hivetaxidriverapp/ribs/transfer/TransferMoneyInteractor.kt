/*
 * Validates the recipient id and amount, sends a transfer request over the socket, and exposes the
 * replies as flows. onNextClick either emits a TransferValidationError or sends
 * WSPaymentTransferNew. The bus reply reaches onBusPaymentTransferNewCome, which publishes a
 * TransferResult on resultFlow. confirmTransfer then sends the confirm request with that result's
 * id, and the confirm reply fires confirmFlow. Bus handlers are registered from onAttach until
 * cancelScope. Conflated channels keep only the latest value, so a late collector sees the most
 * recent error, result or confirmation.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import com.squareup.otto.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferConfirm
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferNew
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferConfirmCome
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferNewCome
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import java.math.BigDecimal

class TransferMoneyInteractor(
	private val driverData: DriverState,
	private val bus: HiveBus,
) : Interactor(), TransferMoneyContract {
	/**
	 * Looked up through getRouter on every access rather than stored.
	 */
	private val router: TransferMoneyRouter
		get() = getRouter()


	private val _error = ConflatedBroadcastChannel<TransferValidationError>()
	override val errorFlow = _error.asFlow()

	override fun onNextClick(amount: String?, id: String?) {
		scope.launch(Dispatchers.Main) {
			// Checks run in this order: missing id, missing amount, unparsable id, unparsable
			// amount, then balance. The first failure emits an error and stops.
			if (id == null || id == "") {
				_error.send(TransferValidationError.EMPTY_DRIVER)
				return@launch
			}

			if (amount == null) {
				_error.send(TransferValidationError.EMPTY_AMOUNT)
				return@launch
			}

			// Keep only the digits and the decimal separator of the entered amount
			val amountFiltered = amount.replace(',', '.').replace("[^\\d.]".toRegex(), "")
			// For example "1 500,50 ₽" becomes "1500.50", while input with no digits or dot, such
			// as "abc", ends up empty.
			if ("" == amountFiltered) {
				_error.send(TransferValidationError.EMPTY_AMOUNT)
			} else {
				// Null if id is not a whole number.
				val driverId = id.toLongOrNull()
				// Input like "1.2.3" passes the filter but fails to parse here, which gives
				// INVALID_AMOUNT.
				val amountToTransfer: BigDecimal? = amountFiltered.toBigDecimalOrNull()
				if (driverId == null) {
					_error.send(TransferValidationError.EMPTY_DRIVER)
				} else if (amountToTransfer == null) {
					_error.send(TransferValidationError.INVALID_AMOUNT)
				} else if (driverData.balance >= amountToTransfer) {
					// No result is produced here; the reply arrives later on the bus in
					// onBusPaymentTransferNewCome.
					WSPaymentTransferNew.request(driverId, amountToTransfer)
				} else {
					_error.send(TransferValidationError.INVALID_AMOUNT)
				}
			}
		}
	}

	private val _result = ConflatedBroadcastChannel<TransferResult?>()
	override val resultFlow = _result.asFlow()

	override fun onAttach() {
		super.onAttach()
		bus.register(this)
	}

	/**
	 * Unregisters before cancelling, so the bus stops calling handlers that launch into this
	 * scope.
	 */
	override fun cancelScope() {
		bus.unregister(this)
		super.cancelScope()
	}

	override fun cancelValidation() {
		scope.launch {
			// Sending null replaces the held result, so collectors drop the pending transfer.
			_result.send(null)
		}
	}

	override fun navigateBack() = router.showErrorDialog()
	override fun navigateToMain() = router.navigateToMain()

	private val _confirm = ConflatedBroadcastChannel<Any>()
	override val confirmFlow = _confirm.asFlow()

	override fun confirmTransfer() {
		// Requires a received result with a non-null transfer id. After cancelValidation or an
		// error-only result the id is null and this throws.
		WSPaymentTransferConfirm.request(_result.valueOrNull?.id!!)
	}

	override fun navigateToSuccess() = router.showSuccessDialog()

	@Subscribe
	fun onBusPaymentTransferConfirmCome(come: BusPaymentTransferConfirmCome?) {
		scope.launch(Dispatchers.Default) {
			// The event contents are ignored; any confirmation reply just signals true.
			_confirm.send(true)
		}
	}

	@Subscribe
	fun onBusPaymentTransferNewCome(event: BusPaymentTransferNewCome) {
		scope.launch(Dispatchers.Default) {
			// Only this error code and a null code produce a result; any other error code sends
			// nothing.
			if (event.errorCode == -100504) {
				_result.send(
					TransferResult(
						callsign = null,
						amount = null,
						name = null,
						id = null,
						errorCode = event.errorCode,
					)
				)
			} else if (event.errorCode == null) {
				val result = event.result
				_result.send(
					TransferResult(
						name = result.recipient.name,
						callsign = result.recipient.callsign,
						amount = result.amount,
						id = result.transferId,
						errorCode = null,
					)
				)
			}
		}
	}
}
