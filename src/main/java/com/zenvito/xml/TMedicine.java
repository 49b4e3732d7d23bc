/*
 * Holds one medicine record, with an int id and string fields for name, pname, pznum and producer,
 * set and read through accessors.
 */
package com.zenvito.xml;

public class TMedicine {

    private String name;
    private String pname;
    private int id;
    private String pznum;
    private String producer;

    public String getProducer() {
		return producer;
	}

	public void setId(int id) {
        this.id = id;
    }

    public void setProducer(String producer) {
		this.producer = producer;
	}

	public int getId()
    {
        return id;
    }

    public void setName(String name)
    {
        this.name=name;
    }

    public String getName()
    {
        return name;
    }

    public void setPname(String pname)
    {
        this.pname=pname;
    }

    public String getPname()
    {
        return pname;
    }
    /**
     * pznum can be set, but no getter reads it back.
     */
    public void setPznum(String pznum)
    {
        this.pznum=pznum;
    }

    /**
     * Prints only the id, e.g. id 5 gives "MId=5".
     */
    public String toString(){
        return "MId="+id;
    }

}
