/*
 * Collects communication events per ambient and writes them as a Graphviz dot sequence diagram to
 * the file named by Ambient.graphName. addDistinct keeps one GraphDot per ambient name in
 * graphNodes and appends each event string to that ambient's timeLine in arrival order, while
 * graphEdges holds ready-made edge statements. genGraph prints a top-rank box per ambient, a
 * dashed chain of point nodes per timeline, rank=same groups joining edge ends, and finally the
 * edges with constraint=false. If the file cannot be opened, nothing is written.
 */
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Vector;

class GraphDot {
  String name;
  Vector timeLine;

  static String send = "send";
  static String recv = "recv";
  static int nodeIndex = 0;
  static boolean placeGraph = false;

  static Vector graphNodes = new Vector();		// add distinct name;
  static Vector graphEdges = new Vector();		//send0 -> recv0
  GraphDot (String n) {
    name = n;
  }
  GraphDot () {}

  /**
   * Linear search by name; a new ambient gets a fresh timeline with s as its first event, so calls
   * ("a","send0"), ("b","recv0"), ("a","send1") yield a:[send0,send1] and b:[recv0].
   */
  static void addDistinct (String am, String s) {
    boolean first = true;
    for (int i=0; i<graphNodes.size(); i++) {
      GraphDot da = (GraphDot) graphNodes.elementAt(i);
      if (am.compareTo(da.name)==0) {
	da.timeLine.addElement(s);
	first = false;
	break;
      }
    }
    if (first) {
      GraphDot da = new GraphDot (am);
      da.timeLine = new Vector(); 
      da.timeLine.addElement (s);
      graphNodes.addElement(da);
    }
  }

  static void genGraph (boolean full) {
    boolean flag;
    Vector p = new Vector();
    try { 
      PrintWriter dotFile = new PrintWriter (Ambient.graphName);
      
      dotFile.println ("/*"+"\n     Author: Jane Doe (jane.doe@mail.example)\n"+"*/\n");
      dotFile.println ("digraph CCA {");

      dotFile.println ("   clusterrank = local; node[style=filled]");

      // Generate node first
      dotFile.println ("   { rank=min;");
      for (int i=0; i<graphNodes.size(); i++) {
	p.addAll(((GraphDot) graphNodes.elementAt(i)).timeLine);
	flag=full;
	if (!full) for (int k=0; k<p.size() && !flag; k++) 
	  if (((String)p.elementAt(k)).indexOf('[')>0) flag=false;
	else flag=true;
	if (flag) dotFile.println ("      \""+((GraphDot) graphNodes.elementAt(i)).name+"\"[shape=box, fontcolor=white, color=cyan4" +
				   ", group=\""+((GraphDot) graphNodes.elementAt(i)).name+"\"];");
	p.removeAllElements();
      }

      dotFile.println ("   }");

      // generate vertical dashed
      dotFile.println ("   // Generate vertical dashed lines (timelines)");
      for (int i=0; i<graphNodes.size(); i++) {
	p.addAll(((GraphDot) graphNodes.elementAt(i)).timeLine);
	dotFile.println ("   { node[shape=point,group=\""+
			 ((GraphDot) graphNodes.elementAt(i)).name+"\"]; edge[dir=none, style=dashed];");
	// Unless full, events that carry attributes (a '[' after position 0) are dropped from the
	// timeline.
	if (!full) for (int k=0; k<p.size();) 
	  if (((String)p.elementAt(k)).indexOf('[')>0) p.removeElementAt(k);
	else k++;
	for (int k=0; k<p.size(); k++) {
	  dotFile.println ("      "+(String)p.elementAt(k)+";");
	  // Each event is printed with its attributes, then cut at '[' so the chain below links plain
	  // node names; "send0[label=x]" becomes "send0".
	  int k1 = ((String)p.elementAt(k)).indexOf('[');
	  if (k1>0) p.setElementAt(((String)p.elementAt(k)).substring(0, k1), k);
	}
	// The header box links to the first event, then each event links to the next, forming the
	// dashed vertical line.
	if (p.size()>0) dotFile.println ("      \""+((GraphDot) graphNodes.elementAt(i)).name+"\" -> "+(String)p.elementAt(0)+";");
	for (int k=0; k<p.size()-1; k++)
	  dotFile.println ("      "+(String)p.elementAt(k)+" -> "+(String)p.elementAt(k+1)+";");
	dotFile.println ("   }");
	p.removeAllElements();
      }

      // Put all separate send* to the right position using rank=same
      dotFile.println ("   // Rank communication edges, e.g. send0 -> recv0");

      for (int i=0; i<graphEdges.size(); i++) {
	int k = ((String)graphEdges.elementAt(i)).indexOf("->");
	int k1 = ((String)graphEdges.elementAt(i)).indexOf("[");
	// Edge strings are read as "a -> b[...]": a1 is the text before the character preceding "->",
	// a2 the text between "->" and "[", so "send0 -> recv0[...]" gives a1 "send0" and a2 " recv0".
	String a1 = ((String)graphEdges.elementAt(i)).substring(0, k-1);
	String a2 = ((String)graphEdges.elementAt(i)).substring(k+2, k1);
	// Pairs whose target contains "send" get no rank=same group.
	if (a2.indexOf("send")<0) {
	  dotFile.println ("   { rank = same;");
	  dotFile.println ("      "+a1+";"+a2+";");
	  dotFile.println ("   }");
	}
      }

      dotFile.println ("   // Generate communication edges");
      dotFile.println ("   {");
      dotFile.println ("      edge[constraint=false];");
      for (int i=0; i<graphEdges.size(); i++)
	dotFile.println ("   "+(String)graphEdges.elementAt(i)+";");
      dotFile.println ("   }");
      dotFile.println ("}");
      dotFile.close();
    }
    catch (FileNotFoundException e) {}
  }
}
