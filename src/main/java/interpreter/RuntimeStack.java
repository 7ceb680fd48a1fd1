package interpreter;

import java.util.Stack;
import java.util.Vector;

/**
 * values and names are parallel: names[i] names values[i], so every push and pop must touch both.
 * frameBases holds the index in values where each frame starts. functionNames has one entry per
 * frame.
 */
public final class RuntimeStack{
	
	private Stack frameBases;											//bottom value of each frame
	private Vector values;												//values of runtime stack
	private Vector names;													//name of each value
	private Vector functionNames;									//function names
		
	public RuntimeStack(){
		frameBases = new Stack();
		// Base 0 belongs to main's frame, so the stack always has a current frame until that base
		// is popped.
		frameBases.push( new Integer( 0 ) );		//push initial frame pointer
		functionNames = new Vector();
		functionNames.add( "main" );
		values = new Vector();
		names = new Vector();
	}
	
	/*****************************************
	** Print the contents of the runtime stack **
	*****************************************/	
	public final String dump(){
		StringBuffer buf = new StringBuffer();		//entire dump string
		// Works on a clone, so reversing the bases by popping leaves the real stack intact.
		Stack bases = ( Stack )frameBases.clone();//stack of frame base
		Vector baseVec = new Vector();						//frame bases in stack_order
		
		//initialize baseVec
		while( !( bases.isEmpty() ) ){
			baseVec.add( 0, bases.pop() );
		}
		
		Integer value;					//value to be appended to buf
		int vBase = 0;					//base index into vector
		int nextVBase;					//the next base index into vector
		boolean appendComma;		//true iff a comma needs to be appended to buf
		
		/*---Append all of the values from the runtime stack to buf---*/
		for( int i = 0; i < baseVec.size(); i++ ){
									
			//set next base - get size of vector if there is no next base
			if( i+1 < baseVec.size() )
				nextVBase = ( ( Integer )baseVec.get( i+1 ) ).intValue();
			else
				nextVBase = values.size();
			
			//add all values within current frame to buf
			appendComma = false;
			while( vBase < nextVBase ){
				//commas separate frame values
				if(appendComma)
					buf.append( "," );

				appendComma = true;
				value = ( Integer )values.get( vBase++ );

				buf.append( value );			
			}
			
			//add delimeters between frames
			if( i != ( baseVec.size() - 1 ) )	//dont append if at end of runtime stack
				buf.append( " || " );
		}
		
		// Only reached when nothing at all was appended, such as a single empty frame.
		if( buf.length() == 0 )
			buf.append( "<empty runtime stack>" );
		buf.append( "\n" );
		// Prints to standard output as well as returning the text.
		System.out.print( buf.toString() );
		
		return buf.toString();
	}
	
	/**************************
	** Access the top value	  **
	** in the runtime stack	  **
	**************************/
	public final int peek(){
		// Throws NoSuchElementException on an empty stack.
		return( ( Integer )values.lastElement() ).intValue();
	}

	/*******************************************
	** Pop the value at the top of the stack  **
	*******************************************/
	public final int pop(){
		int index;
		

		/* check stack under flow condition */
		if ( values.size() == 0 ){
			// Underflow returns -1, which cannot be told apart from a popped -1.
			System.out.println( "ERROR: STACK UNDERFLOW" );
			return( -1 );
		}	
				
		index = values.size() - 1;
		
		//get the value and remove it
		int value = ( ( Integer )values.lastElement() ).intValue();
		values.removeElementAt( index );
		this.names.remove(  this.names.size() - 1 );
		
		return value;
	}
	
	/*********************************
	** Push a value onto the stack	**
	*********************************/	
	public final int push( int value, String id ){
		values.add( new Integer( value ) );
		this.names.add( id );
		
		return value;
	}
	
	/****************************
	**	Mark a new frame base		**
	****************************/
	public final void pushFrameBase( int size ){
		// The top size values become the start of the new frame: 5 values with size 2 gives base
		// 3.
		frameBases.push( new Integer( values.size() - size ) );
	}
	
	/****************************
	**	Put a function name in	**
	** the functionNames vector **
	****************************/
	public final void pushFunctionName( String name ){
		functionNames.add( name );
	}
	
	/**************************************
	** Push an Integer onto the stack  		**
	**************************************/
	private Integer pushInteger( Integer value ){
		// Adds no name. Callers must add one to keep names aligned with values.
		values.add( value );
		
		return value;
	}
	
	/**************************************
	** Pop a function name out of vector	**
	**************************************/
	private void popFunctionName(){
		functionNames.remove( functionNames.size()-1 );
	}
	
	/***********************
	** Pop a frame			**
	***********************/
	public final void popFrame(){
		// The top value is kept as the return value before the frame is cleared. Example:
		// [1,2,3,9] with base 2 becomes [1,2,9]. An empty stack throws NoSuchElementException
		// here.
		Integer frameValue = ( Integer )values.lastElement();
		int frameBase = ( ( Integer )frameBases.pop() ).intValue();
		
		//pop values on stack until frameBase has been reached
		while( values.size() > frameBase ){
			this.pop();
		}
		
		//push the return value with no name and remove the function name
		pushInteger( frameValue );
		// The return value has no name.
		this.names.add(  null );
		popFunctionName();
	}
	
	/**********************************
	** Get the contents of the frame  **
	**********************************/
	public final Vector getFrameValues(){
		Vector stack = new Vector();
		// Builds a new Vector where index 0 is the frame base, so offsets match storeAt and setAt.
		int frameBase = ( ( Integer )frameBases.peek() ).intValue();
		
		//add all frame values to stack and then return it
		for( int i=values.size()-1; i>=frameBase; i-- ){
			stack.add( 0, values.get( i ) );
		}
		
		return stack;
	}
	
	/***************************************************************************************
	** Store new value (which must be pushed on stack) at location specified by offset  	**
	***************************************************************************************/	
	public final int storeAt( int offset, String id ){
		// The base is read before popping. The offset must still be in range after the pop:
		// [4,6,10] with storeAt(0) gives [10,6].
		int frameBase = ( ( Integer )frameBases.peek() ).intValue();
		int value = this.pop();
		
		//offsetIndex is where the stored value goes in the runtime stack
		values.setElementAt( new Integer( value ), frameBase + offset );
		this.names.setElementAt( id, frameBase + offset );
		
		return value;	//return the stored value
	}
	
	/****************************************************************
	** Change value at a given index in runtime   						 **
	** Returns old value								 										 **
	****************************************************************/
	public final int setAt( int offset, int newValue ){
		int frameBase = ( ( Integer )frameBases.peek() ).intValue();
				
		// Names are left unchanged.
		int oldValue = ( ( Integer )values.set( frameBase + offset, new Integer( newValue ) ) ).intValue();
		
		return oldValue;
	}
	
	/********************************************************
	** Sets the name of a value to be newName 							**
	** Returns the old name of the value								**
	********************************************************/
	public final String setNameAt( String newName, int offset ){
		int frameBase = ( ( Integer )this.frameBases.peek() ).intValue();
		String oldName = ( String )this.names.get( frameBase+offset );
		
		this.names.setElementAt( newName, frameBase + offset );
		
		return oldName;
	}
	
	/**********************************************************************
	** Duplicate the value stored at location specified by offset		 	 **
	**********************************************************************/
	public final int duplicate( int offset, String id ){
		int frameBase = ( ( Integer )frameBases.peek() ).intValue();
		// The copy is pushed unnamed and the source slot is renamed to id. Example: [7] with
		// offset 0 gives [7,7].
		Integer duplicateValue = ( Integer )values.get( frameBase + offset );
				
		pushInteger( duplicateValue );
		this.names.add( null );
		this.names.setElementAt( id, frameBase + offset );
		
		return duplicateValue.intValue();
	}
	
	/*******************************************
	**	Get the values from the runtime stack  **
	*******************************************/
	public final Vector getValues(){
		return values;
	}
		
	public final Vector getFrameBases(){
		return frameBases;
	}
	
	/************************************
	** Get the names of the values 		** 
	************************************/
	public final Vector getNames(){
		return this.names;
	}
		
	/****************************************
	**	Get the function names of the frames **
	****************************************/
	public final Vector getFunctionNames(){
		return this.functionNames;	
	}
}
