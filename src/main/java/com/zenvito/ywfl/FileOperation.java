/*
 * Persists app lists as Java-serialized objects under the external storage root, mostly below a
 * yaya folder, and reads them back. Most savers wrap the list in a DBHelper1 and most loaders
 * unwrap one through openListStream, which refuses classes outside a fixed set of name prefixes.
 * The friend and group pairs serialize the bare ArrayList instead, so each file must be read by
 * the loader that matches its writer. Failures are printed and swallowed: loaders then return an
 * empty list and savers return without reporting. The message list is also kept on the application
 * object, reached through getMessageList and updated by markGroupRead; a few helpers handle plain
 * text files and delete single files.
 */
package com.zenvito.ywfl;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.zenvito.databean.DBHelper1;
import com.zenvito.databean.DBHelper_Img;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public class FileOperation {
	/**
	 * Returns an object stream whose class resolution accepts only names starting with
	 * com.zenvito., java.lang., java.util. or "[" (array types); any other class met in the stream
	 * throws InvalidClassException before it is loaded, and the callers' catch blocks turn that
	 * into an empty list.
	 */
	private static ObjectInputStream openListStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
						&& !name.startsWith("java.util.") && !name.startsWith("[")) {
					throw new InvalidClassException(name);
				}
				return super.resolveClass(desc);
			}
		};
	}

	@SuppressLint("SdCardPath")
	public static void saveNews(ArrayList list,String fileId) {
		// Only the file is created here, not yaya/news, so if that folder is missing createNewFile
		// throws and the save is skipped through the catch below.
		File f = new File(Environment.getExternalStorageDirectory() + "/yaya/news/" + "Object." + fileId);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			// Opening the stream truncates the file, so the list replaces the earlier contents
			// instead of adding to them.
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				// The finally block closes the file even when writeObject throws, for example on a
				// list element that is not Serializable.
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}

	@SuppressLint("SdCardPath")
	public static void saveFavorites(ArrayList list) {
		// A fixed file directly under the storage root, so every call overwrites the same
		// favourites file; saveFavoritesIn writes the same file name under a chosen folder.
		File f = new File(Environment.getExternalStorageDirectory() + "/" + "Object.datashouchangjia");
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}

	@SuppressLint("SdCardPath")
	public static void saveFavoritesIn(ArrayList list, String name) {
		try {
			File f = new File(Environment.getExternalStorageDirectory() + "/" + name + "/Object.datashouchangjia");
			// mkdirs creates every missing level, so a nested name such as "a/b" works, unlike the
			// single-level mkdir calls elsewhere in this class.
			f.getParentFile().mkdirs();
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	
	
	}

	/**name 的格式为 "目录_文件名"；文件不存在时也返回 true**/
	public static boolean deleteChatFile(String name){
		boolean flag = true;
		try{
			// Splits at the first underscore: "12_34_5" gives folder 12 and file 34_5 under
			// yaya/chatting.
			if(name.indexOf("_")>=0){
				String filep = name.substring(0,name.indexOf("_"));
				String filen = name.substring(name.indexOf("_")+1,name.length());
				String path = Environment.getExternalStorageDirectory() + "/yaya/chatting"+"/"+filep;   
				File fi = new File(path);
				if (fi.exists()){
					File fi1 = new File(path+"/"+filen);
					if (fi1.exists()){
						// Apart from the no-underscore case and exceptions, false comes only from
						// a failed delete here.
						flag = fi1.delete();
					}
				}
			}else{	
				flag = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	@SuppressLint("SdCardPath")
	public static ArrayList loadChatList(String name) {
		// This empty list is what the caller gets unless a stored DBHelper1 is read back
		// successfully.
		ArrayList list = new ArrayList();
		try{
			if(name.indexOf("_")>=0){
				String filep = name.substring(0,name.indexOf("_"));
				String filen = name.substring(name.indexOf("_")+1,name.length());
				String path = Environment.getExternalStorageDirectory() + "/yaya/chatting"+"/"+filep;   
				File fi = new File(path);
				// mkdir makes only the last folder, so yaya/chatting must already exist or the
				// createNewFile below throws.
				if (!fi.exists()){
					fi.mkdir();
				}
				File f = new File(path+"/"+filen);
				if (!f.exists()){
					f.createNewFile();
				}
				// A freshly created file is empty, so the ObjectInputStream constructor reaches
				// end of stream, throws, and the caller gets the empty list.
				FileInputStream in = new FileInputStream(f);
				try {
					ObjectInputStream objIn = openListStream(in);
					DBHelper1 mydb = (DBHelper1) objIn.readObject();
					list = mydb.getList();
					objIn.close();
				} finally {
					in.close();
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return list;
	}

	/**聊天记录**/
	@SuppressLint("SdCardPath")
	public static void saveChatList(ArrayList list,String name){
		try{
			// Same folder/file split as loadChatList; a name without an underscore writes nothing.
			if(name.indexOf("_")>=0){
				String filep = name.substring(0,name.indexOf("_"));
				String filen = name.substring(name.indexOf("_")+1,name.length());
				String path = Environment.getExternalStorageDirectory() + "/yaya/chatting"+"/"+filep;   
				File fi = new File(path);
				if (!fi.exists()){
					fi.mkdir();
				} 
				File f = new File(path+"/"+filen);
				if (!f.exists()) {
					f.createNewFile();
				}
				DBHelper1 mydb = new DBHelper1();
				mydb.setList(list);
				FileOutputStream out = new FileOutputStream(f);
				try {
					ObjectOutputStream objOut = new ObjectOutputStream(out);
					objOut.writeObject(mydb);
					objOut.flush();
					objOut.close();
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**群聊天记录**/
	@SuppressLint("SdCardPath")
	public static void saveGroupChatting(ArrayList list,String fileId) {
	
		File f = new File(Environment.getExternalStorageDirectory() + "/yaya/qunchatting/" + "Object." + fileId);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}
	
	/**群聊天记录**/
	@SuppressLint("SdCardPath")
	public static ArrayList loadGroupChatting(String fileId) {
		ArrayList list = new ArrayList();
		try {
			
			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/qunchatting/" + "Object." + fileId);
			// A missing file is created empty and the empty list returned without trying to read
			// it.
			if (!f.exists()) {
				f.createNewFile();
			}else{
				FileInputStream in = new FileInputStream(f);
				ObjectInputStream objIn = openListStream(in);
				DBHelper1 mydb = (DBHelper1) objIn.readObject();
				list = mydb.getList();
				objIn.close();
				in.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return list;
	}

	@SuppressLint("SdCardPath")
	public static void saveUpdates(ArrayList list,String fileId) {
		
		File f = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin/" + "Object." + fileId);
		try {
			// Creates yaya and then yaya/genxin one level at a time; the order matters because
			// mkdir does not create parents.
			File fi = new File(Environment.getExternalStorageDirectory() + "/yaya");
			if (!fi.exists()){
				fi.mkdir();
			} 
			File fil = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin");
			if (!fil.exists()){
				fil.mkdir();
			} 
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressLint("SdCardPath")
	public static ArrayList loadPublicMessages(String fileId) {
		ArrayList list = new ArrayList();
		try {
			
			// Unlike loadGroupChatting, a newly created empty file is still opened; reading it
			// fails at end of stream and the empty list is returned.
			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/TPublicMessage/" + "Object." + fileId);
			if (!f.exists()) {
				f.createNewFile();
			}
			FileInputStream in = new FileInputStream(f);
			try {
				ObjectInputStream objIn = openListStream(in);
				DBHelper1 mydb = (DBHelper1) objIn.readObject();
				list = mydb.getList();
				objIn.close();
			} finally {
				in.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressLint("SdCardPath")
	public static void savePublicMessages(ArrayList list,String fileId) {
	
		// Writes the file that loadPublicMessages reads and deletePublicMessage removes.
		File f = new File(Environment.getExternalStorageDirectory() + "/yaya/TPublicMessage/" + "Object." + fileId);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}
	
	public static void markGroupRead(String groupId,String pnumber) {
		
		try {

			// The message list id is pnumber with "mymessage" appended, and must match the id the
			// list was saved under.
			String fileId = pnumber+"mymessage";
			
			ArrayList list = getMessageList(fileId);//获取内存中的数据
			
			for (int i = 0; i < list.size(); i++) {
				// Each entry is cast to HashMap; an entry of another type throws, the catch ends
				// the loop and later entries stay unchanged.
				HashMap map = (HashMap) list.get(i);
				// Concatenating with "" turns a missing field into the string "null", so entries
				// without mesgtype or qunid never match and never throw; qunId is therefore never
				// null.
				if ((""+(String)map.get("mesgtype")).equals("群消息")) {
					String qunId = "" + (String) map.get("qunid");
					if (qunId != null && qunId.equals(groupId)) {
						// Resets the count of each matching group entry to "0"; the whole list is
						// saved after every match, so two entries of one group cause two writes.
						map.put("count", "0");
						list.set(i, map);
						FileOperation.saveMessageList(list,fileId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SdCardPath")
	public static ArrayList loadFriend(String pnumber){
		
		// Reads a bare ArrayList, so the file must come from saveFriend; a file holding a
		// DBHelper1 fails the cast and the empty list is returned.
		File file = new File(Environment.getExternalStorageDirectory() + "/yaya/friend/"+pnumber);
		ArrayList list = new ArrayList();
		try {
			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/friend/");
			if (!f.exists()){
				f.mkdir();
			}
			// A missing file is created empty, so the first load fails at end of stream and
			// returns the empty list.
			if (!file.exists()){ 
				file.createNewFile();
			}
			FileInputStream filein = new FileInputStream(file);
			try {
				ObjectInputStream obj = openListStream(filein);
				list  = (ArrayList) obj.readObject();
				obj.close();
			} finally {
				filein.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	@SuppressLint("SdCardPath")
	public static void saveFriend(ArrayList list,String pnumber){
		
		// Serializes the list itself, matching loadFriend; the friend folder is made with mkdir,
		// so yaya must already exist.
		File file = new File(Environment.getExternalStorageDirectory() + "/yaya/friend/"+pnumber);
		try {
			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/friend/");
			if (!f.exists()){
				f.mkdir();
			} 
			if (!file.exists()) {
				file.createNewFile();
			}
		
		 FileOutputStream fileout = new FileOutputStream(file);
		 try {
		 	ObjectOutputStream obj = new ObjectOutputStream(fileout);
		 	obj.writeObject(list);
		 	obj.flush();
		 	obj.close();
		 } finally {
		 	fileout.close();
		 }
		 
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressLint("SdCardPath")
	public static ArrayList loadGroup(String pnumber){
		
		// Same bare-ArrayList format as loadFriend, in yaya/group, paired with saveGroup.
		File file = new File(Environment.getExternalStorageDirectory() + "/yaya/group/"+pnumber);
		ArrayList list = new ArrayList();
		try {
			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/group/");
			if (!f.exists()){
				f.mkdir();
			}
			if (!file.exists()){ 
				file.createNewFile();
			}
			FileInputStream filein = new FileInputStream(file);
			try {
				ObjectInputStream obj = openListStream(filein);
				list  = (ArrayList) obj.readObject();
				obj.close();
			} finally {
				filein.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	@SuppressLint("SdCardPath")
	public static void saveGroup(ArrayList list,String pnumber){
		
		// Writes the bare list that loadGroup casts back to ArrayList.
		File file = new File(Environment.getExternalStorageDirectory() + "/yaya/group/"+pnumber);
		try {
			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/group/");
			if (!f.exists()){
				f.mkdir();
			} 
			if (!file.exists()) {
				file.createNewFile();
			}
		
		 FileOutputStream fileout = new FileOutputStream(file);
		 try {
		 	ObjectOutputStream obj = new ObjectOutputStream(fileout);
		 	obj.writeObject(list);
		 	obj.flush();
		 	obj.close();
		 } finally {
		 	fileout.close();
		 }
		 
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Rewrites the whole file: every existing line is read back with "\n" after it, then the
	 * message is added with no newline. A file holding "a\nb\r\n" plus message "c" becomes
	 * "a\nb\nc".
	 */
	public static void appendToFile(String fileName,String message)
	{
		String string1 = new String();
		String string2 = new String();
		try
		{
			File file = new File(fileName);
			if(!file.exists()){
				file.createNewFile();
			}
			BufferedReader br = new BufferedReader(new FileReader(file));
			string1 = "";
			while(true)
			{
				string2 = br.readLine();
				if(string2 == null) break;
				string1 = string1 + string2 + "\n";
			}
			// The old contents are printed to standard output before the rewrite.
			System.out.println(string1);
			br.close();
			string1 = string1 + message;
			// FileWriter without append mode truncates, which is why the old text was rebuilt
			// first.
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			
			bw.write(string1);
			bw.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null for an empty file or when opening or reading fails, because str stays null
	 * until a line is read; each line gets "\r\n", so "a\nb" becomes "a\r\nb\r\n". Only failures
	 * while closing reach the caller.
	 */
	public static String readFileText(File file) throws IOException {
		FileReader fr = null;
		BufferedReader reader = null;
		String str = null;
		try {
			fr = new FileReader(file);
			reader = new BufferedReader(fr);
			String line = null;
			while ((line = reader.readLine()) != null) {
				str = (str == null ? "" : str) + line + "\r\n";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				reader.close();
			if (fr != null)
				fr.close();
		}
		return str;
	}
	@SuppressLint("SdCardPath")
	public static void saveDataYaya(ArrayList list){
		// A fixed file directly under the storage root, overwritten on every call.
		File f = new File(Environment.getExternalStorageDirectory() + "/" + "Object.datayaya");
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SdCardPath")
	public static void savePushData(ArrayList list){

		// There is no separator after the storage root, so the file yayaObject.push sits in the
		// root itself, not in the yaya folder.
		File f = new File(Environment.getExternalStorageDirectory() + "/yayaObject.push");
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**空列表不写入文件**/
	@SuppressLint("SdCardPath")
	public static void saveMessageList(ArrayList list,String fileId) {
		// The file is created before the null and size checks, so a first call with null or an
		// empty list leaves an empty file, which loadMessageList later reads as an empty list.
		File f = new File(Environment.getExternalStorageDirectory() + "/yaya/MyMesslist/" + "Object." + fileId);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			if (list==null) return;
			// An empty list leaves the previous contents in place, so emptying the list in memory
			// does not clear the file.
			if (list.size()!=0){
				DBHelper1 mydb = new DBHelper1();
				mydb.setList(list);
				FileOutputStream out = new FileOutputStream(f);
				try {
					ObjectOutputStream objOut = new ObjectOutputStream(out);
					objOut.writeObject(mydb);
					objOut.flush();
					objOut.close();
				} finally {
					out.close();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}

	@SuppressLint("SdCardPath")
	public static ArrayList loadMessageList(String fileId) {
		ArrayList list = new ArrayList();
		try {

			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/MyMesslist/" + "Object." + fileId);
			// A missing file is created and a new empty list returned; an existing one must hold a
			// DBHelper1, otherwise the catch returns the empty list made above.
			if (f.exists()) {
				FileInputStream in = new FileInputStream(f);
				ObjectInputStream objIn = openListStream(in);
				DBHelper1 mydb = (DBHelper1) objIn.readObject();
				list = mydb.getList();
				objIn.close();
				in.close();

			}else{
				f.createNewFile();
				list = new ArrayList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return list;
	}
	/**优先取内存中的列表，没有时从文件读取并放入内存**/
	public static ArrayList getMessageList(String fileId) {
		ArrayList list = null;
		try {
			
			// Only when the application instance yields null is the file loaded and the result
			// passed to it through b; an exception in these calls makes the method return null.
			list = MyApplication.f().d();
			
			if (list!=null) {
				list = MyApplication.f().d();
			}else{
				list = loadMessageList(fileId);
				MyApplication.f().b(list);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static boolean deletePublicMessage(String fileId){
		boolean iret = false;
		// True only when the file existed and was removed; a missing file gives false, unlike
		// deleteChatFile.
		File f = new File(Environment.getExternalStorageDirectory() + "/yaya/TPublicMessage/" + "Object." + fileId);
		if (f.exists()) {
		 iret = f.delete();	
		}
		return iret;
	}
	
	@SuppressLint("SdCardPath")
	public static void saveImageObject(String name,String name1){
		// Stores the string name wrapped in a DBHelper_Img; the path shares the yaya/Object.
		// prefix with saveRecords, so an equal name1 and record name write the same file.
		File f = new File(Environment.getExternalStorageDirectory() + "/yaya/" + "Object."+name1);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			DBHelper_Img mydb = new DBHelper_Img();
			mydb.setImg(name);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/** A chat's records, as the history screen reads them back from yaya/Object.<name>. */
	public static void saveRecords(ArrayList list, String name) {
		saveList(list, new File(Environment.getExternalStorageDirectory() + "/yaya/Object." + name));
	}

	/** A meeting's pending messages, in yaya/Object.<name>. */
	public static void saveObject(ArrayList list, String name) {
		// Delegates to saveRecords, so both methods write the same file for the same name.
		saveRecords(list, name);
	}

	/** A meeting chat's history, in yaya/Meetting/Object.<name>. */
	public static void saveHistory(ArrayList list, String name) {
		saveList(list, new File(Environment.getExternalStorageDirectory() + "/yaya/Meetting/Object." + name));
	}

	/**
	 * Creates any missing parent folders, and FileOutputStream creates or truncates the file, so
	 * no separate createNewFile is needed. Unlike the other savers it does not catch
	 * OutOfMemoryError, which therefore reaches the caller.
	 */
	private static void saveList(ArrayList list, File f) {
		try {
			f.getParentFile().mkdirs();
			DBHelper1 mydb = new DBHelper1();
			mydb.setList(list);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(mydb);
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
