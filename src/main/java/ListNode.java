/**
 *	Node of a doubly linked list holding a long value.
*/

final class ListNode {
	/**
	 * Stays 0 when the node is built with the one-argument constructor.
	 */
	private long value;
	private ListNode next;
	private ListNode prev;
	
	public ListNode(DataSetFrame dataSetFrame) {
		next = null;
		prev = null;
	}
	
	/**
	 * Neither constructor uses the frame argument; links start null and change only through
	 * setNext and setPrev.
	 */
	public ListNode(DataSetFrame dataSetFrame, long val) {
		value = val;
		next = null;
		prev = null;
	}
	
	final void setNext(ListNode n) {
		next = n;
	}
	
	final void setPrev(ListNode n) {
		prev = n;
	}
	
	final long getValue() {
		return value;
	}
	
	final ListNode getNext() {
		return next;
	}
	
	final ListNode getPrev() {
		return prev;
	}
}
