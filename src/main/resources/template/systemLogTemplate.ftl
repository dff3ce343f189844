<?xml version="1.0" encoding="UTF-8"?>
<?mso-application progid="Word.Document"?>
<w:wordDocument xmlns:w="http://schemas.microsoft.com/office/word/2003/wordml">
<w:body>
<w:p><w:r><w:t>System log</w:t></w:r></w:p>
<w:tbl>
<w:tr><#list ["ID", "Time", "Module", "Type", "User", "IP", "Description"] as title><w:tc><w:p><w:r><w:t>${title}</w:t></w:r></w:p></w:tc></#list></w:tr>
<#list dataList as log>
<w:tr><#list [log.id!, log.time!, log.moduleName!, log.type!, log.userName!, log.ip!, log.description!] as value><w:tc><w:p><w:r><w:t>${value?xml}</w:t></w:r></w:p></w:tc></#list></w:tr>
</#list>
</w:tbl>
</w:body>
</w:wordDocument>
