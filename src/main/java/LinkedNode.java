/**
 * Doubly linked list node carrying a long value, which is zero when omitted. Both links start null
 * and change only through setPrev and setNext; the frame argument is not kept.
 */
final class LinkedNode {

    private long value;
    private LinkedNode prev;
    private LinkedNode next;

    public LinkedNode(FileViewerFrame frame) {
        prev = null;
        next = null;
    }

    public LinkedNode(FileViewerFrame frame, long value) {
        this.value = value;
        prev = null;
        next = null;
    }

    final void setPrev(LinkedNode prev) {
        this.prev = prev;
    }

    final void setNext(LinkedNode next) {
        this.next = next;
    }

    final long getValue() {
        return value;
    }

    final LinkedNode getPrev() {
        return prev;
    }

    final LinkedNode getNext() {
        return next;
    }

}
