<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.util.*, com.zk.ele.biz.IEleFloorBiz, com.zk.ele.entity.EleFloor" %>
<%@ page import="org.springframework.web.context.support.WebApplicationContextUtils" %>
<%-- Floor picker (eleLevel_filterLevelFloor.action): levelId, filterFloorIds (floors left out), personCount --%>
<%
    Set<String> filtered = new HashSet<String>(Arrays.asList(String.valueOf(request.getAttribute("filterFloorIds")).split(",")));
    IEleFloorBiz floorBiz = WebApplicationContextUtils.getRequiredWebApplicationContext(application).getBean(IEleFloorBiz.class);
%>
<html>
<head><title>Add floors</title></head>
<body>
<h3>Add floors to level ${requestScope.levelId}</h3>
<p>Persons in the level: ${requestScope.personCount}</p>
<form method="post" action="${pageContext.request.contextPath}/eleLevel_addFloor.action"
      onsubmit="var c=this.querySelectorAll('input[name=floor]:checked'),v=[];for(var i=0;i<c.length;i++)v.push(c[i].value);this.floorIds.value=v.join(',');">
    <input type="hidden" name="levelId" value="${requestScope.levelId}"/>
    <input type="hidden" name="floorIds"/>
    <table>
        <tr><th></th><th>Device</th><th>Floor no.</th><th>Name</th></tr>
<%
    for (EleFloor floor : floorBiz.getAll()) {
        if (filtered.contains(String.valueOf(floor.getId()))) {
            continue;
        }
%>
        <tr><td><input type="checkbox" name="floor" value="<%= floor.getId() %>"/></td>
            <td><%= floor.getDevice() != null ? floor.getDevice().getAlias() : "" %></td>
            <td><%= floor.getFloorNo() %></td><td><%= floor.getName() %></td></tr>
<%  } %>
    </table>
    <input type="checkbox" name="changeLevel" value="1"/> Send the level's persons to the devices now<br/>
    <input type="submit" value="Add"/>
</form>
</body>
</html>
