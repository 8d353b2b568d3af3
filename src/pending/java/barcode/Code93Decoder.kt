/*
 * Encodes a row of input characters as values in groups of three. Each group is passed to
 * BaseDecoder.writeTriplet, and a look-ahead test decides whether to continue. finish then adjusts
 * the row position by the leftover characters and may append a final codeword.
 */
package barcode

import codec.BaseDecoder

class Code93Decoder(min: Int, max: Int) : BaseDecoder(min, max) {

    override fun getCodeLength(): Int = 3

    override fun finish(row: OperationFlag, code: StringBuilder) {
        val data = row.decoded
        row.trim(data.length)
        val check = row.pattern.size - data.length
        val codeLength = code.length
        // Steps the position back by the characters still held in code, which never reached a full
        // group.
        row.position -= codeLength
        var remaining = 0
        row.let {
            remaining = it.data.length - it.offset - it.position
        }
        // 남은 입력과 용량이 맞지 않으면 해제 코드워드 기록
        if (remaining > 1 || check > 1 || remaining != check) {
            // Appended when the remaining input or the check count is above 1, or when the two
            // differ. For example, remaining 0 and check 0 appends nothing.
            row.append(0xfe.toChar())
        }
        if (row.status < 0) {
            row.status = 0
        }
    }

    override fun decodeRow(row: OperationFlag) {
        val code = StringBuilder()
        while (row.hasNext()) {
            val c = row.current()
            row.position++
            appendChar(c, code)
            // Only a full group of three is written. For example, after the third character
            // code.length is 3, so the group is written.
            if (code.length % codeLength != 0) {
                continue
            }
            // 세 글자 단위로 기록
            BaseDecoder.writeTriplet(row, code)
            // Any look-ahead result other than 3 sets status to 0 and ends the loop, leaving later
            // input for finish.
            if (DataMatrixEncoding.lookAheadTest(row.data, row.position, codeLength) != codeLength) {
                row.status = 0
                break
            }
        }
        finish(row, code)
    }

    override fun appendChar(c: Char, code: StringBuilder): Int {
        when (c) {
            '>' -> code.append(2.toChar())
            '*' -> code.append(1.toChar())
            '\r' -> code.append(0.toChar())
            ' ' -> code.append(3.toChar())
            else -> {
                when {
                    // Digits map from their char codes: '0' (48) becomes 4 and '9' becomes 13.
                    // Letters map 'A' (65) to 14 and 'Z' to 39, continuing after the four
                    // specials, which take 0 to 3.
                    c in '0'..'9' -> code.append((c.toInt() - 44).toChar())
                    c in 'A'..'Z' -> code.append((c.toInt() - 51).toChar())
                    else -> DataMatrixEncoding.illegalCharacter(c)
                }
            }
        }
        // Every branch that completes counts as one input character.
        return 1
    }

}
