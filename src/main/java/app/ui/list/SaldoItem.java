/*
 * Data for one SaldoAdapter row; all amounts are kept as display strings, and the adapter reads
 * the saldo's sign from its first character.
 */
package app.ui.list;

public class SaldoItem {
	public int id;
	public String transInfo;
	public String debetKredit;
	public String saldo;
	public boolean hasNext;

	public SaldoItem() {

	}

	public SaldoItem(int id, String transInfo, String debetKredit, String saldo, boolean hasNext) {
		this.id = id;
		this.transInfo = transInfo;
		this.debetKredit = debetKredit;
		this.saldo = saldo;
		this.hasNext = hasNext;
	}

	public String getDebetKredit() {
		return debetKredit;
	}

	public int getId() {
		return id;
	}

	public String getSaldo() {
		return saldo;
	}

	public String getTransInfo() {
		return transInfo;
	}

	/**
	 * Returns the hasNext field, which SaldoAdapter uses to show or hide the arrow.
	 */
	public boolean isNextVisible() {
		return hasNext;
	}

	public String toString() {
		return transInfo;
	}

}
