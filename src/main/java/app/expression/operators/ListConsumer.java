/*
 * Callback contract that receives one whole List per accept call.
 */
package app.expression.operators;

import java.util.List;

public interface ListConsumer {

	void accept(List list);
	
}
