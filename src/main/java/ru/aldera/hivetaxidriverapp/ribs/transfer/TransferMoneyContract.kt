/*
 * Declares what the transfer-money screen can call and observe: validation errors, the pending
 * transfer result, a confirmation signal, and navigation actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface TransferMoneyContract : RibViewModel {
	fun onNextClick(amount: String?, id: String?)
	val errorFlow: Flow<TransferValidationError>
	fun cancelValidation()
	fun navigateBack()
	val resultFlow: Flow<TransferResult?>
	fun navigateToMain()
	fun confirmTransfer()
	fun navigateToSuccess()
	val confirmFlow: Flow<Any>
}
