/*
 * Holds the recipient name, transfer id and error code from a transfer reply.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

class TransferResult(
	val name: String?,
	callsign: Long?,
	amount: Float?,
	val id: String?,
	val errorCode: Int?,
)
