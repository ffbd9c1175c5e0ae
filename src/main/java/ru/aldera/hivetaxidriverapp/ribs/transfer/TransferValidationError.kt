/*
 * Reasons why onNextClick rejects input before any transfer request is sent.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

enum class TransferValidationError {
	EMPTY_DRIVER,
	EMPTY_AMOUNT,
	INVALID_AMOUNT,
}
