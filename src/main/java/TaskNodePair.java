/*
 * Holds two TaskNode references set at construction; serializing it also requires TaskNode to be
 * serializable.
 */
import java.io.Serializable;

final class TaskNodePair implements Serializable
{
	private TaskNode first, second;
	
	
	
	TaskNodePair(TaskNode first, TaskNode second)
	{
		this.first = first;
		this.second = second;
	}
	
	
	
	final TaskNode getFirst()
	{
		return this.first;
	}
	
	
	
	final TaskNode getSecond()
	{
		return this.second;
	}
}
