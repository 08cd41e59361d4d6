/*
 * Pairs a class ID with an object ID, exposing them through getters and a readable toString form.
 */
package com.caltalix.starteam;

public class AccessCheckSecLogID {
	int m_classID = -1;
	int m_objectID = -1;

public int getClassID(){
		return m_classID;
}

public int getObjectID(){
		return m_objectID;
}	

public String toString(){
		return "classID: " + m_classID + ", objectID: " + m_objectID;		
}
	
private AccessCheckSecLogID() { 
}

/**
 * Package-private, so only code in this package can create instances holding real IDs.
 */
AccessCheckSecLogID(int CI, int OI){
	m_classID = CI;
	m_objectID = OI;
}

}
