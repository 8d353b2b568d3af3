/*
 * Card record for the screen. Outside the class, the public constructor is the only one, and it
 * fixes isCorp to false. Data class equality compares all eight fields, isCorp included.
 */
package creditcard

data class CreditCard private constructor(val type: BankCode, val billSeq: Long, val number:String?, val companyName:String, val nickname:String?, val isCorp: Boolean, val isTested : Boolean, val hasAutoBilling : Boolean){
    // Cards built through this constructor are never corporate cards.
    constructor(type: BankCode, billSeq: Long, number: String?, companyName: String, nickname: String?, isTested: Boolean, hasAutoBilling: Boolean) :
        this(type, billSeq, number, companyName, nickname, false, isTested, hasAutoBilling)
}
