/**
 * Keeps a doubly linked list between two sentinel ListNodes made from the same DataSetFrame. link
 * splices a node in just before the second sentinel, so linked nodes sit between the two in
 * insertion order, and count rises by one per call. release drops both sentinels.
 */
final class LinkedNodePair {

    private ListNode first;
    private ListNode second;
    private int count;

    public LinkedNodePair(DataSetFrame ds) {
        first = new ListNode(ds);
        first.setPrev(null);

        second = new ListNode(ds);
        first.setNext(second);
        second.setPrev(first);
        second.setNext(null);

        count = 0;
    }

    /**
     * Gets first
     */
    public final ListNode getFirst() {
        return this.first;
    }

    /**
     * Gets second
     */
    public final ListNode getSecond() {
        return this.second;
    }

    public final int getCount() {
        return this.count;
    }

    public final void link(ListNode node) {
        ListNode secondNode = second;
        secondNode.getPrev().setNext(node);
        node.setNext(secondNode);
        node.setPrev(secondNode.getPrev());
        secondNode.setPrev(node);

        count++;
    }

    public final void release() {
        first = null;
        second = null;
    }

}
